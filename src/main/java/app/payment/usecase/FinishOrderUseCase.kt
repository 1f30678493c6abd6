package app.payment.usecase

import app.payment.model.OrderInfo
import app.payment.model.PaymentMethod
import app.payment.model.PaymentOperationResult
import app.payment.order.OrderPaymentService

/**
 * Finishes an order (order/{id}/finish) and turns the answer into what the confirmation shows. A
 * refused payment answers with the same body, read as a failure.
 */
class FinishOrderUseCase(private val service: OrderPaymentService) {
    suspend operator fun invoke(
        orderId: String,
        paymentMode: PaymentMethod,
        paymentOperationResult: PaymentOperationResult?,
        customerId: String,
        isFreeOrder: Boolean,
        isFromSecurePaymentFlow: Boolean,
        classifiedId: Int
    ): OrderInfo? {
        return when (val result = service.finishOrder(
            orderId = orderId,
            paymentMode = paymentMode,
            paymentOperationResult = paymentOperationResult,
            addressId = customerId,
            isForCreation = isFreeOrder,
            isClassifiedJourney = isFromSecurePaymentFlow,
            classifiedId = classifiedId
        )) {
            is OrderPaymentService.FinishResult.Success -> result.dto.toConfirmationState(failure = false)
            is OrderPaymentService.FinishResult.Error -> result.dto.toConfirmationState(failure = true)
        }
    }
}
