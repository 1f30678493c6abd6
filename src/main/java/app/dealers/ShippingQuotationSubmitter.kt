package app.dealers

import app.classifieds.ErrorMessage
import shipping.quotation2.ShippingQuotationApi

class ShippingQuotationSubmitter(
    private val shippingRepository: ShippingQuotationApi,
) {
    fun submitQuotation(
        quotationId: Int,
        accountId: Int,
        userId: Int,
        completion: (Result<ErrorMessage>) -> Unit
    ) {
        // accountId goes in as shipping and userId as payment; keep this mapping when reordering
        // arguments.
        shippingRepository.confirmQuotation(
            quotation = quotationId,
            shipping = accountId,
            payment = userId
        ) {
            // Only one of these branches runs per Result, so completion is called once; errors
            // pass through unchanged.
            it.onSuccess { model ->
                completion(Result.success(model.toModel()))
            }
            it.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }
}
