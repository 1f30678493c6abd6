/*
 * Outcome of a TVA update, with a nullable order and nullable amounts returned beside the message.
 */
package app.payment.model

import app.classified.model.ClassifiedAmounts
import app.classified.model.ModelClassifiedOrder

data class TvaUpdated(
    val success: Boolean,
    val message: String,
    val order: ModelClassifiedOrder?,
    val amounts: ClassifiedAmounts?
)
