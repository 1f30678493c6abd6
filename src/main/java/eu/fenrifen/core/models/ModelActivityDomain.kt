/*
 * Holds an activity domain parsed from JSON, where "value" fills title, and presents it as a
 * SelectableValue: for id 12, label and code both give "12" and text gives the title.
 */
package eu.fenrifen.core.models

import app.classified.category.SelectableValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelActivityDomain(
        val id: Int,
        @Json(name = "value")
        val title: String,
        @Json(name = "xiti_x19")
        val x19: String?,
        @Json(name = "is_pro")
        val isPro: Boolean?
) : SelectableValue {
    override val code: String
        get() {
        return label
    }

    override val label: String
        get() {
        return id.toString()
    }

    override val text: String
        get() {
        return title
    }
}
