/*
 * Represents a currency as a SelectableValue. label and key return the symbol, and text combines
 * code and symbol. For code "EUR" and symbol "€", text is "EUR (€)". When the two are equal, for
 * example "CHF" and "CHF", text is just "CHF".
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass
import app.classified.category.SelectableValue

@JsonClass(generateAdapter = true)
class ModelCurrency(
        override val code: String,
        val symbol: String
) : SelectableValue {
    val key: String
        get() = label

    override val label: String
        get() = symbol

    override val text: String
        get() = if (code != symbol) "${code} (${symbol})" else code
}
