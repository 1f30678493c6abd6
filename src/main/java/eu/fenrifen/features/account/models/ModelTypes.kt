/*
 * Wraps a single nullable ModelClassifiedType under the JSON key types.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelTypes(
    val types: ModelClassifiedType?
)
