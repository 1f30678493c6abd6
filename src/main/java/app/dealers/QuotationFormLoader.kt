/*
 * Loads an ad's quotation form fields and adds dividers, a warning note and a button to them. It
 * then splits the fields at the deliveryTitle field into equipment and delivery lists of value
 * types. The result also carries the xiti value from the response metadata. An empty field list,
 * or one without deliveryTitle, fails with InvalidFormError.
 */
package app.dealers

import app.classifieds.FieldsPair
import keyed.codes.CodeKey
import app.core.RepositoryProvider
import errors.InvalidFormError
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormFieldsApiDTO
import app.classified.price.ParameterType
import shipping.quotation2.ShippingQuotationApi

class QuotationFormLoader(
  private val shippingRepository: ShippingQuotationApi,
) {

  fun loadQuotationForm(
    repos: RepositoryProvider,
    adId: Int,
    completion: (Result<FieldsPair>) -> Unit,
  ) {
    shippingRepository.fetchAdSummary(adId) { result ->
      result
        .onSuccess { quotationForm ->
          val fields = quotationForm.fields.orEmpty().toMutableList()

          if (fields.isEmpty()) {
            completion(Result.failure(InvalidFormError))
            return@onSuccess
          }

          // Inserting at the title's own index places the divider just above it and shifts the
          // title and everything after it down by one.
          val titleIndexEquipmentDetailsTitle =
            fields.indexOfFirst { it.name == "EquipmentDetailsTitle" }

          if (titleIndexEquipmentDetailsTitle >= 0) {
            val dividersTitle = QuotationFormFieldsApiDTO(
              "", ParameterType.DIVIDER, "", false, null, null, null, null
            )
            fields.add(titleIndexEquipmentDetailsTitle, dividersTitle)
          }

          // This search runs after the first insertion, so the index already accounts for the
          // shifted positions.
          val titleIndexEndTitle = fields.indexOfFirst { it.name == "endTitle" }

          // Add a divider above the end title
          if (titleIndexEndTitle >= 0) {
            val dividersEndTitle = QuotationFormFieldsApiDTO(
              "", ParameterType.DIVIDER, "", false, null, null, null, null
            )
            fields.add(titleIndexEndTitle, dividersEndTitle)
          }

          // Add warning field at the end
          val warningField = QuotationFormFieldsApiDTO(
            "",
            ParameterType.WARNING,
            repos.labelProvider.getLabel(
              key = CodeKey.WARNING_NOTE.key
            ).let {
              "(*) $it"
            },
            false, null, null, null, null
          )

          // The warning and the button are appended before the split, so whenever the split
          // succeeds they sit at the end of the delivery section.
          fields.add(fields.size, warningField)

          // Add button at the end
          val butonField = QuotationFormFieldsApiDTO(
            "",
            ParameterType.BUTTON,
            repos.labelProvider.getLabel(
              key = CodeKey.BUTTON_LABEL.key
            ),
            false, null, null, null, null
          )
          fields.add(fields.size, butonField)

          val deliveryTitle = fields.indexOfFirst { it.name == "deliveryTitle" }

          // Split the form at the delivery title into equipment and delivery sections
          if (deliveryTitle >= 0) {
            // For example, fields A, deliveryTitle, B become A, deliveryTitle, B, warning, button.
            // The equipment part is then A, and the delivery part starts at deliveryTitle.
            val quotationFormEquipment = fields.subList(0, deliveryTitle).map { it.valueType }
            val quotationFormDelivery = fields.subList(deliveryTitle, fields.size).map { it.valueType }

            // If the metadata is absent, xiti is null.
            val xiti = quotationForm.meta?.xiti
            completion(
              Result.success(
                (FieldsPair(
                  quotationFormEquipment,
                  quotationFormDelivery,
                  xiti
                ))
              )
            )

          } else {
            completion(Result.failure(InvalidFormError))
          }

        }
        .onFailure { error ->
          completion(Result.failure(error))
        }
    }
  }

  companion object
}
