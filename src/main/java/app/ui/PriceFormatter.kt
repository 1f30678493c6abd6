/*
 * Formats a price as currency text, adding a before-taxes label when requested.
 */
package app.ui

import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.util.CurrencyFormats
import keyed.codes.CodeKey
import java.text.NumberFormat

class PriceFormatter {
    fun formatPrice(
        price: Float,
        beforeTaxes: Boolean,
        formatter: NumberFormat = CurrencyFormats.defaultCurrencyFormat,
        beforeTaxesSuffix: String = LabelProvider.getLabel(CodeKey.BeforeTaxes.key)
    ): String {
        // The suffix goes after the formatted amount with one space; by default the shared
        // currency format and label are used.
        var result = formatter.format(price).toString()
        if (beforeTaxes) {
            result += " $beforeTaxesSuffix"
        }
        return result
    }
}
