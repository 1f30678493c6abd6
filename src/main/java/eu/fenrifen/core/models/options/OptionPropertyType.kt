/*
 * Lists option property kinds; @Json gives each constant its JSON code, which Moshi's built-in
 * enum adapter uses when reading and writing.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OptionPropertyType(
    private val code: String,
) {
    @Json(name = "")
    UNDEFINED(""),

    @Json(name = "B")
    BOOLEAN("B"),

    @Json(name = "D")
    FLOAT("D"),

    @Json(name = "C")
    LIST_MULTIPLE_SELECTION("C"),
}
