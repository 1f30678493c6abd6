/*
 * Wraps a string-keyed map of arbitrary form values for JSON serialization through Moshi.
 */
package eu.fenrifen.connection.signup.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FormRequestApiDTO(val form: Map<String, Any>)
