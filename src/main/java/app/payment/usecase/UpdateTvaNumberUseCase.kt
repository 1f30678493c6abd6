package app.payment.usecase

import app.payment.model.TvaUpdated
import app.payment.order.OrderPaymentService

/**
 * Saves a VAT number for the order of a classified (tva/save).
 */
class UpdateTvaNumberUseCase(private val service: OrderPaymentService) {
    suspend operator fun invoke(tvaNumber: String, orderId: Int, classifiedId: Int): TvaUpdated? =
        service.updateTva(tvaNumber, orderId, classifiedId)
}
