/*
 * Holds one comparator row of property values keyed by Int and converts it to a PropertyFilter.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonClass
import app.classifieds.PropertyFilter

@JsonClass(generateAdapter = true)
data class ComparatorPropertyRowDTO(
    val isPrice: Boolean?,
    val values: Map<Int, String>,
  val equal: Boolean,
  val propertyName: String,
  val unitName: String?,
  val currencySymbol: String?,
  val currencyCode: String?,
  val decimalNumbers: Int?
) {
    /**
     * Passes every field through unchanged except isPrice, where null becomes false.
     */
    fun toPropertyFilter(): PropertyFilter {
        return PropertyFilter(
            isPrice = this.isPrice ?: false,
            values = values,
            equal = equal,
            propertyName = propertyName,
            unitName = unitName,
            currencySymbol = currencySymbol,
            currencyCode = currencyCode,
            decimalNumbers = decimalNumbers
        )
    }
}
