/*
 * Country entry usable as a SelectableValue: code yields the calling code, label the country code,
 * and text, for name "France" and calling_code "+33", gives "(+33) France".
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.category.SelectableValue

@JsonClass(generateAdapter = true)
class ModelCountryCallingCode(
  code: String,
  val name: String,
  @Json(name = "calling_code") val callingCode: String
) : SelectableValue {

  val countryCode: String = code

  override val code: String
    get() = callingCode

  override val label: String
    get() = countryCode

  override val text: String
    get() = "($callingCode) $name"
}
