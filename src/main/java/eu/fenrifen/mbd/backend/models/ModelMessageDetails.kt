/*
 * Holds the full content of one message as read from JSON. The keys "id" and "comment" map onto
 * messageId and message, and domain, profession, files and email use their property names as keys.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Five fields are non-null: messageId, message, senderName, domain and isToTranslate; all the
 * others are nullable types.
 */
@JsonClass(generateAdapter = true)
class ModelMessageDetails(
    @Json(name = "id")
    val messageId: Int,
    @Json(name = "comment")
    val message: String,
    @Json(name = "sender_company")
    val senderCompany: String?,
    @Json(name = "sender_name")
    val senderName: String,
    @Json(name = "sender_address")
    val senderAddress: String?,
    @Json(name = "sender_phone")
    val senderPhone: String?,
    @Json(name = "sender_phone2")
    val senderPhone2: String?,
    val domain: String,
    @Json(name = "to_translate")
    val isToTranslate: Boolean,
    @Json(name = "from_language")
    val fromLanguage: String?,
    @Json(name = "to_language")
    val toLanguage: String?,
    @Json(name = "translation_type")
    val translationType: String?,
    val profession: String?,
    val files: List<ModelFile>?,
    @Json(name = "classified_title")
    val classifiedTitle: String?,
    @Json(name = "creation_date")
    val creationDate: String?,
    val email: String?
)
