package app.payment.usecase

import app.payment.order.OrderPaymentService

/**
 * Whether the order is paid already (order/status/{id}); an incomplete answer counts as unpaid.
 */
class IsOrderAlreadyPaidUseCase(private val service: OrderPaymentService) {
    suspend operator fun invoke(orderId: String): Boolean =
        service.fetchOrderStatus(orderId)?.isPaid ?: false
}
