/*
 * Represents a country as a SelectableValue. label and key both return code, and text returns
 * name, so a country with code "FR" and name "France" has label "FR" and text "France".
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass
import app.classified.category.SelectableValue

@JsonClass(generateAdapter = true)
class ModelCountry(
        override val code: String,
        val name: String
) : SelectableValue {
    val key: String
        get() = label

    override val label: String
        get() = code

    override val text: String
        get() = name
}
