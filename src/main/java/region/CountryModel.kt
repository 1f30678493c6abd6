/*
 * Gives access to the RegionModel of a country.
 */
package region

interface CountryModel {
    fun getRegion(): RegionModel
}
