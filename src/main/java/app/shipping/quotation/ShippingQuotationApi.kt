/*
 * Turns the request builders of a QuotationFlowApi into callback-based calls. Each method gets a
 * Request from routeProvider and hands it, with the expected response class, to
 * dataLoader.callWithCallback. The resulting (value, error) pair is mapped into a Result for
 * completion. Success needs a non-null value and no error, so a value that arrives together with
 * an error is still reported as a failure. The methods differ in which error they report when both
 * are null.
 */
package app.shipping.quotation

import app.loader.ApiClient
import app.loader.callWithCallback
import app.util.UnknownError
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationFormResponseApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import shipping.quotation.QuotationApi
import shipping.quotation.QuotationFlowApi

class ShippingQuotationApi(private val routeProvider: QuotationFlowApi, private val dataLoader: ApiClient) : QuotationApi {

    override fun getCarriers(quotationId: Int, completion: (Result<CarriersListApiDTO>) -> Unit) {
        val request = routeProvider.getCarriersFlow(quotationId)
        // A non-null e is forwarded as-is even if t is also set; the shared UnknownError is
        // reported only when both t and e are null.
        dataLoader.callWithCallback(request, CarriersListApiDTO::class.java) { t, e ->
            when {
                t != null && e == null -> completion(Result.success(t))
                else -> completion(Result.failure(e ?: UnknownError))
            }
        }
    }

    override fun getShippingCarriers(adId: Int, completion: (Result<ShippingCarriersApiDTO>) -> Unit) {
        // Fetches through getQuotationFormFlow, the transport/carriers/{adId}.json route, and
        // decodes the response as ShippingCarriersApiDTO.
        val request = routeProvider.getQuotationFormFlow(adId)
        dataLoader.callWithCallback(request, ShippingCarriersApiDTO::class.java) { t, e ->
            when {
                t != null && e == null -> completion(Result.success(t))
                else -> completion(Result.failure(e ?: UnknownError))
            }
        }
    }

    override fun submitCarriers(quotationId: Int, carriersList: List<Int>, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit) {
        val request = routeProvider.submitCarriersFlow(quotationId, carriersList)
        dataLoader.callWithCallback(request, SubmitQuotationResponseApiDTO::class.java) { t, e ->
            when {
                t != null && e == null -> completion(Result.success(t))
                // The JVM's own UnknownError, not the shared app instance
                else -> completion(Result.failure(e ?: java.lang.UnknownError()))
            }
        }
    }

    override fun getQuotationForm(adId: Int, completion: (Result<QuotationFormApiDTO>) -> Unit) {
        // Fetches through getShippingCarriersFlow, the quotation/form/{adId}.json route that
        // submitForm also posts to.
        val request = routeProvider.getShippingCarriersFlow(adId)
        dataLoader.callWithCallback(request, QuotationFormApiDTO::class.java) { t, e ->
            when {
                t != null && e == null -> completion(Result.success(t))
                else -> completion(Result.failure(e ?: UnknownError))
            }
        }
    }

    override fun submitForm(adId: Int, fields: FormRequestApiDTO, completion: (Result<Int>) -> Unit) {
        val request = routeProvider.submitFormFlow(adId, fields)
        // Only the response's id field reaches the caller, which is why completion takes an Int
        // rather than the DTO.
        dataLoader.callWithCallback(request, SubmitQuotationFormResponseApiDTO::class.java) { t, e ->
            val id = t?.id
            when {
                // A missing id or any error ends in failure. Here e is wrapped as the cause of a
                // new Throwable, so callers must read cause to see it. When e is null, that
                // Throwable has no cause.
                id != null && e == null -> completion(Result.success(id))
                else -> completion(Result.failure(Throwable(e)))
            }
        }
    }

    override fun submitQuotation(quotationId: Int, accountId: Int, userId: Int, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit) {
        // The finish response decodes into the same SubmitQuotationResponseApiDTO type that
        // submitCarriers uses.
        val request = routeProvider.submitQuotationFlow(quotationId, accountId, userId)
        dataLoader.callWithCallback(request, SubmitQuotationResponseApiDTO::class.java) { t, e ->
            when {
                t != null && e == null -> completion(Result.success(t))
                // The JVM's own UnknownError, not the shared app instance
                else -> completion(Result.failure(e ?: java.lang.UnknownError()))
            }
        }
    }
}
