package shipping.quotation

import okhttp3.Request
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO

/**
 * Quotation request API interface.
 * Defines request-building functions for quotation operations.
 */
interface QuotationFlowApi {
    
    /**
     * Get list of carriers for a quotation.
     */
    fun getCarriersFlow(quotationId: Int): Request

    /**
     * Get available shipping carriers for an ad.
     */
    fun getShippingCarriersFlow(adId: Int): Request

    /**
     * Submit carrier selection.
     */
    fun submitCarriersFlow(
        quotationId: Int,
        carriersList: List<Int>
    ): Request
    
    /**
     * Submit quotation.
     */
    fun submitQuotationFlow(
        quotationId: Int,
        accountId: Int,
        userId: Int
    ): Request
    
    /**
     * Get quotation form.
     */
    fun getQuotationFormFlow(adId: Int): Request
    
    /**
     * Submit quotation form.
     */
    fun submitFormFlow(
        adId: Int,
        fields: FormRequestApiDTO
    ): Request
}
