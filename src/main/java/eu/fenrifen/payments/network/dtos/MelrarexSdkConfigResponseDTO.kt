/*
 * Holds six required strings that are read under the JSON names given by @Json. For example, the
 * key "identifier" fills apiKeyId. toSdkConfig copies each field by name into a MelrarexSdkConfig.
 */
package eu.fenrifen.payments.network.dtos

import app.payment.model.MelrarexSdkConfig
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonName

@JsonClass(generateAdapter = true)
public data class MelrarexSdkConfigResponseDTO(
  @JsonName(name = "identifier") val apiKeyId: String,
  @JsonName(name = "api_key") val apiKey: String,
  @JsonName(name = "descriptor") val descriptor: String,
  @JsonName(name = "direct_url") val directUrl: String,
  @JsonName(name = "redirect_url") val redirectUrl: String,
  @JsonName(name = "hosted_fields_url") val hostedFieldsUrl: String,
) {
  /**
   * Each argument is passed through unchanged, so no field is renamed or checked here.
   */
  public fun toSdkConfig(): MelrarexSdkConfig = MelrarexSdkConfig(
      apiKeyId = apiKeyId,
      apiKey = apiKey,
      descriptor = descriptor,
      directUrl = directUrl,
      redirectUrl = redirectUrl,
      hostedFieldsUrl = hostedFieldsUrl,
  )
}
