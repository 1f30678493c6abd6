/*
 * Two payment methods, each tagged with a private integer id.
 */
package app.payment.model

enum class PaymentMethod(private val id: Int) {
    BankTransfer(2), Card(1);
}
