/*
 * Declares the shipping quotation operations. They load carriers and an ad's shipping info, load
 * and submit an ad's form, submit chosen carriers and confirm a quotation. Every operation returns
 * nothing and reports success or failure through a completion that takes a Result.
 */
package shipping.quotation2

import app.forms.FormDescriptor
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO

interface ShippingQuotationApi {
    fun fetchCarriers(
        quotationId: Int,
        completion: (Result<CarriersListApiDTO>) -> Unit
    )

    fun fetchAdInfo(
        adId: Int,
        completion: (Result<ShippingCarriersApiDTO>) -> Unit
    )

    fun submitQuotation(
        quotationId: Int,
        carriersList: List<Int>,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    )

    fun fetchAdSummary(
        adId: Int,
        completion: (Result<FormDescriptor>) -> Unit
    )

    fun submitAdForm(
        adId: Int,
        fields: FormRequestApiDTO,
        completion: (Result<Int>) -> Unit
    )

    /**
     * Needs account and user ids along with the quotation id, unlike submitQuotation, which takes
     * a carrier list.
     */
    fun confirmQuotation(
        quotationId: Int,
        accountId: Int,
        userId: Int,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    )
}
