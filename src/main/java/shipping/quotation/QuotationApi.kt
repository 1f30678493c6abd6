package shipping.quotation

import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO

/**
 * Quotation API interface.
 * Defines callback-based functions for quotation operations.
 */
interface QuotationApi {
    
    /**
     * Get list of carriers for a quotation.
     */
    fun getCarriers(
        quotationId: Int,
        completion: (Result<CarriersListApiDTO>) -> Unit
    )

    /**
     * Get available shipping carriers for an ad.
     */
    fun getShippingCarriers(
        adId: Int,
        completion: (Result<ShippingCarriersApiDTO>) -> Unit
    )

    /**
     * Submit carrier selection for a quotation.
     */
    fun submitCarriers(
        quotationId: Int,
        carriersList: List<Int>,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    )
    
    /**
     * Get quotation form.
     */
    fun getQuotationForm(
        adId: Int,
        completion: (Result<QuotationFormApiDTO>) -> Unit
    )
    
    /**
     * Submit quotation form.
     */
    fun submitForm(
        adId: Int,
        fields: FormRequestApiDTO,
        completion: (Result<Int>) -> Unit
    )
    
    /**
     * Submit quotation.
     */
    fun submitQuotation(
        quotationId: Int,
        accountId: Int,
        userId: Int,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    )
}
