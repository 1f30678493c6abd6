/*
 * Fetches an ad's info by id from the shipping quotation API and passes either its model or the
 * unchanged failure to the completion callback.
 */
package app.dealers

import app.classifieds.CarriersList
import shipping.quotation2.ShippingQuotationApi

class AdDetailLoader(
  private val shippingRepository: ShippingQuotationApi,
) {

  fun loadAdDetail(adId: Int, completion: (Result<CarriersList>) -> Unit) {
    shippingRepository.fetchAdInfo(adId) { result ->
      result
        .onSuccess { adInfo ->

          completion(Result.success(adInfo.model))
        }
        .onFailure {
          completion(Result.failure(it))
        }
    }
  }
}
