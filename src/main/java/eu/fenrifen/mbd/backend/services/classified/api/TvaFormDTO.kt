/*
 * Carries nullable TVA form fields from JSON; toModel maps them to TvaForm and treats a missing
 * isNeeded as false.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonClass
import app.classified.category.TvaForm

@JsonClass(generateAdapter = true)
data class TvaFormDTO(
  val isNeeded: Boolean?,
  val moreInfoMessage: String?,
  val value: String?,
) {
  fun toModel() = TvaForm(
    required = isNeeded ?: false,
    legalTermsUrl = moreInfoMessage,
    number = value,
  )
}
