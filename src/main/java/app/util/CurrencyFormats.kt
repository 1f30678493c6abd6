/*
 * Builds shared number and currency formatters that use French-locale currency patterns with the
 * symbol swapped in, taken from the current session's selected account when there is one and from
 * settings otherwise.
 */
package app.util

import app.core.ServiceLocator
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object CurrencyFormats {
    var numberFormat: NumberFormat = createNumberFormat()
    var currencyFormat: NumberFormat = createCurrencyFormat()
    /**
     * Evaluated once when the object first loads, so it keeps whichever currency was current then;
     * after session changes, call sessionCurrencyFormat again.
     */
    val defaultCurrencyFormat: NumberFormat = sessionCurrencyFormat()

    /**
     * Rounds to whole units, so 12.6 formats as 13, using the currency symbol from settings.
     */
    fun createCurrencyFormat(): NumberFormat {
        val numberFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE)
        numberFormat.maximumFractionDigits = 0
        val source = DecimalFormat().decimalFormatSymbols
        source.currencySymbol = ServiceLocator.services.settings.currency.symbol

        val format = numberFormat as DecimalFormat
        format.decimalFormatSymbols = source
        format.maximumFractionDigits = 0
        return format
    }

    fun createNumberFormat(): NumberFormat = NumberFormat.getInstance()

    fun sessionCurrencyFormat(numberOfFractionDigits: Int = 0): NumberFormat {
        val currency =
            ServiceLocator.repos.session.current()?.selectedAccount?.account?.currency ?: return createCurrencyFormat()

        val format = NumberFormat.getCurrencyInstance(Locale.FRANCE) as DecimalFormat
        format.maximumFractionDigits = numberOfFractionDigits

        val symbols = DecimalFormat().decimalFormatSymbols
        symbols.currencySymbol = currency.symbol
        format.decimalFormatSymbols = symbols
        format.maximumFractionDigits = numberOfFractionDigits
        return format
    }
}
