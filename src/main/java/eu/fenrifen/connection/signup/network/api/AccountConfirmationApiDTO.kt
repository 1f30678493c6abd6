/*
 * Pairs a uid with an activation uid, serialized to and from JSON through Moshi.
 */
package eu.fenrifen.connection.signup.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AccountConfirmationApiDTO(
    val uid: String,
    val activationUid: String,
)
