package app.dealers

import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import app.form.field.FormField
import app.classified.price.FormValue
import shipping.quotation2.ShippingQuotationApi

class FormSubmitter(
    private val shippingRepository: ShippingQuotationApi,
) {

    fun submitForm(
        adId: Int,
        values: LinkedHashMap<FormField, FormValue>,
        completion: (Result<Int>) -> Unit,
    ) {
        // Pairs with a null identifier or null text are dropped. If two fields share an identifier, the later
        // one in map order wins.
        val texts = values.mapNotNull { (key, value) ->
            (key.identifier ?: return@mapNotNull null) to (value.asText() ?: return@mapNotNull null)
        }.toMap()

        // On success the completion receives the Int from submitAdForm. On failure the error is
        // forwarded unchanged.
        shippingRepository.submitAdForm(
            adId,
            fields = FormRequestApiDTO(texts),
        ) { result ->
            result
                .onSuccess {
                    completion(Result.success(it))
                }
                .onFailure {
                    completion(Result.failure(it))
                }
        }
    }
}
