/*
 * Describes a filter on one property through int-keyed values, an equality flag, and unit,
 * currency and decimal details.
 */
package app.classifieds

class PropertyFilter(
    val isPrice: Boolean,
    val values: Map<Int, String>,
    val equal: Boolean,
    val propertyName: String,
    private val unitName: String?,
    private val currencySymbol: String?,
    private val currencyCode: String?,
    private val decimalNumbers: Int?,
)
