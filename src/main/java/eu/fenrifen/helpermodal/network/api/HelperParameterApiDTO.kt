/*
 * Holds one decoded helper parameter and, acting as a CodeResolver, turns it into a ParameterItem
 * labelled with the requested code. If the type string matches no ParameterType, resolve returns
 * null and nothing else is converted. Missing margins leave the insets null, and each attribute is
 * offered to buildTextBlock; attributes that yield no row are dropped.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonClass
import app.classified.category.Scale
import app.lookup.CodeResolver
import app.classified.price.ParameterItem
import app.classified.price.ParameterTable
import app.classified.price.ParameterType
import app.classified.price.TableLayout

@JsonClass(generateAdapter = true)
data class HelperParameterApiDTO(
    val type: String,
    val properties: HelperParameterPropertiesApiDTO,
    val margins: HelperParameterMarginsApiDTO?,
    val attributes: List<HelperParameterAttributeApiDTO>?
) : CodeResolver {

    override fun resolve(code: String): ParameterItem? {
        // The parameter type is matched against this DTO's type, not the requested code
        val type = ParameterType.entries.firstOrNull { it.code == this.type }

        val parameter = type?.let {
            val margins = margins?.toInsets()
            val properties = this.properties.toDomain()
            val textBlocks = attributes
            // A present but empty attribute list still gives a table with no rows; only a null
            // list leaves the table null.
            val table = textBlocks?.let {
                ParameterTable(
                    rows = it.mapNotNull(HelperParameterAttributeApiDTO::buildTextBlock),
                    layout = TableLayout(Scale.default)
                )
            }
            ParameterItem(code, it, margins, properties, table)
        }

        return parameter
    }
}
