/*
 * Read access to a country list and lookup by country code.
 */
package app.catalog

import eu.fenrifen.core.models.ModelCountry

interface CountryRepository {
    fun findCountryByCode(code: String): ModelCountry?
    val countries: List<ModelCountry>
}
