package app.payment.usecase

import app.payment.model.MelrarexSdkConfig
import app.payment.order.OrderPaymentService
import eu.fenrifen.payments.models.MelrarexSdkConfigType

/**
 * The payment SDK's configuration for paying a classified's order (melrarex/sdk).
 */
class GetMelrarexSdkConfigUseCase(private val service: OrderPaymentService) {
    suspend operator fun invoke(): MelrarexSdkConfig =
        service.fetchMelrarexSdkConfig(MelrarexSdkConfigType.Classified)
}
