/*
 * Three nullable strings, so any of them may be absent from the JSON.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ConfirmationMessageDTO(
  val text1: String?,
  val text2: String?,
  val button: String?,
)
