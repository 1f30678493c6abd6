/*
 * Maps a PaymentOperationResult onto a PaymentInformationDTO by copying its seven fields under the
 * same names, adding and changing no values.
 */
package app.payments.mapping

import app.payment.model.PaymentOperationResult
import eu.fenrifen.payments.network.dtos.PaymentInformationDTO

fun PaymentOperationResult.toDto(): PaymentInformationDTO {
    return PaymentInformationDTO(
        operationType = operationType,
        execCode = execCode,
        execCodeSuccess = execCodeSuccess,
        message = message,
        transactionId = transactionId,
        descriptor = descriptor,
        selectedBrand = selectedBrand
    )
}
