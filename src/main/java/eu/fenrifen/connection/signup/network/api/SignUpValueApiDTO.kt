/*
 * Holds one selectable option of a sign-up field: a required id, value and title, plus an optional
 * pro flag and country code under snake_case JSON keys.
 */
package eu.fenrifen.connection.signup.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This annotation makes Moshi use the generated SignUpValueApiDTOJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
class SignUpValueApiDTO {
    val id: Int
    val value: String
    val title: String
    val isPro: Boolean?
    val countryCode: String?

    constructor(
        id: Int,
        value: String,
        title: String,
        @Json(name = "is_pro") isPro: Boolean?,
        @Json(name = "country_code") countryCode: String?,
    ) {
        this.id = id
        this.value = value
        this.title = title
        this.isPro = isPro
        this.countryCode = countryCode
    }
}
