package app.payment.model

/**
 * One label and value row of an order confirmation.
 */
data class DetailItem(
    val label: String,
    val value: String
)
