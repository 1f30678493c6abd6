/*
 * Holds the three language settings of a translation request and flattens them into a string-keyed
 * map.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageTranslationQuery(
  val fromLanguage: String,
  val toLanguage: String,
  val translationType: String,
) {
  /**
   * Each call builds a new HashMap keyed by the camelCase property names.
   */
  fun toMap(): Map<String, Any> =
      hashMapOf<String, Any>().apply {
        this["fromLanguage"] = fromLanguage
        this["toLanguage"] = toLanguage
        this["translationType"] = translationType
      }
}
