/*
 * Submits a chosen list of carrier ids for a quotation through ShippingQuotationApi and passes the
 * outcome to the caller as a Result.
 */
package app.dealers

import app.classifieds.ErrorMessage
import shipping.quotation2.ShippingQuotationApi

class CarrierQuotationRequester(
    private val shippingRepository: ShippingQuotationApi,
) {
    fun requestQuotationCarriers(
        quotationId: Int,
        carriersList: List<Int>,
        completion: (Result<ErrorMessage>) -> Unit
    ) {
        shippingRepository.submitQuotation(
            quotationId = quotationId,
            carriersList = carriersList
        ) {
            // A success value goes through toModel before it reaches completion, while a failure
            // passes its error on unchanged.
            it.onSuccess { model ->
                completion(Result.success(model.toModel()))
            }
            it.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }
}
