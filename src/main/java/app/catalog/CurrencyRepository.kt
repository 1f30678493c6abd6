package app.catalog

import eu.fenrifen.core.models.ModelCurrency

interface CurrencyRepository {
    val currencies: List<ModelCurrency>
    /**
     * The result is non-null, so a missing code cannot be reported as null.
     */
    fun findCurrencyByCode(code:String):ModelCurrency

    /** The same lookup under the name the account model uses. */
    fun getCurrency(code: String): ModelCurrency = findCurrencyByCode(code)
}
