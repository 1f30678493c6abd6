package app.payments.mapping

import app.classified.model.ModelClassifiedPaymentModes
import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO

/**
 * Card is the mode with id 1 and transfer the one with id 2, as in PaymentMethod. A missing id gives null, and on
 * duplicate ids the first match wins.
 */
fun List<ClassifiedPaymentModeDTO>.selectModes(): ModelClassifiedPaymentModes {
    val card = firstOrNull { it.id == 1 }?.toRecord()
    val transfer = firstOrNull { it.id == 2 }?.toRecord()
    return ModelClassifiedPaymentModes(bankTransfer = transfer, bankCard = card)
}
