/*
 * Outcome of one payment operation, with the execution code kept alongside its success flag.
 */
package app.payment.model

data class PaymentOperationResult(
    val operationType: String,
    val execCode: String,
    val execCodeSuccess: Boolean,
    val message: String,
    val transactionId: String,
    val descriptor: String,
    val selectedBrand: String
)
