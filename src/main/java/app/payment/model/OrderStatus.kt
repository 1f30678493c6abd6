/*
 * Pairs an order id with whether that order is paid.
 */
package app.payment.model

data class OrderStatus(
    val id: String,
    val isPaid: Boolean
)
