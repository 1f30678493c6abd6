/*
 * Confirms a quotation for an account and user through ShippingQuotationApi and reports the
 * outcome to the caller as a Result.
 */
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
        shippingRepository.confirmQuotation(
            quotationId = quotationId,
            accountId = accountId,
            userId = userId
        ) {
            // A success value is converted with toModel, while a failure reaches completion with
            // its original error.
            it.onSuccess { model ->
                completion(Result.success(model.toModel()))
            }
            it.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }
}
