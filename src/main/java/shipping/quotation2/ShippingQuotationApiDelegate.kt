/*
 * Implements ShippingQuotationApi by forwarding each call to a QuotationApi. The caller's
 * completion is passed straight through, so results reach the caller exactly as that service
 * delivers them.
 */
package shipping.quotation2

import app.forms.FormDescriptor
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import shipping.quotation.QuotationApi

class ShippingQuotationApiDelegate(
    private val shippingDataService: QuotationApi,
) : ShippingQuotationApi {
    override fun fetchCarriers(
        quotationId: Int,
        completion: (Result<CarriersListApiDTO>) -> Unit
    ) {
        shippingDataService.getCarriers(quotationId, completion)
    }

    override fun fetchAdInfo(
        adId: Int,
        completion: (Result<ShippingCarriersApiDTO>) -> Unit
    ) {
        // Ad info comes from the service's getShippingCarriers, keyed by the ad id.
        shippingDataService.getShippingCarriers(adId, completion)
    }

    override fun submitQuotation(
        quotationId: Int,
        carriersList: List<Int>,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    ) {
        // This method maps to the service's submitCarriers. The service's own submitQuotation is
        // used by confirmQuotation below, so the names do not match one to one.
        shippingDataService.submitCarriers(quotationId, carriersList, completion)
    }

    override fun fetchAdSummary(
        adId: Int,
        completion: (Result<FormDescriptor>) -> Unit
    ) {
        // The ad summary is the service's quotation form for that ad.
        shippingDataService.getQuotationForm(adId, completion)
    }

    override fun submitAdForm(
        adId: Int,
        fields: FormRequestApiDTO,
        completion: (Result<Int>) -> Unit
    ) {
        shippingDataService.submitForm(adId, fields, completion)
    }

    override fun confirmQuotation(
        quotationId: Int,
        accountId: Int,
        userId: Int,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    ) {
        // The quotation, account and user ids are passed on in the order received.
        shippingDataService.submitQuotation(quotationId, accountId, userId, completion)
    }
}
