/*
 * Turns one decoded attribute into a two-cell table row. Cells are gathered in the fixed order
 * picture, content, picture2, content2, skipping null fields, and only the first two become the
 * row. Fewer than two cells yields null, and the caller drops that attribute.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonClass
import app.classified.price.FontWeight
import app.classified.price.ParameterCell
import app.classified.price.ParameterItemAlign
import app.classified.price.CellSize
import app.classified.price.TableRow

@JsonClass(generateAdapter = true)
data class HelperParameterAttributeApiDTO(
    val picture: String?,
    val content: String?,
    val picture2: String?,
    val content2: String?,
    val size: CellSize?
) {
    fun buildTextBlock(): TableRow? {
        val cells = mutableListOf<ParameterCell>().apply {
            if (picture != null) {
                add(
                    ParameterCell.imageCell(picture, this@HelperParameterAttributeApiDTO.size ?: CellSize.defaultSize)
                )
            }

            if (content != null) {
                // Text beside a first image is Normal and default-aligned; text with no first
                // image is Bold and centred.
                val fontWeight = if (picture != null) {
                    FontWeight.Normal
                } else {
                    FontWeight.Bold
                }

                val align = if (picture != null) {
                    ParameterItemAlign.default
                } else {
                    ParameterItemAlign.Center
                }

                val cell = ParameterCell.textCell(
                    content, fontWeight, align
                )

                add(cell)
            }

            if (picture2 != null) {
                add(
                    ParameterCell.imageCell(picture2, this@HelperParameterAttributeApiDTO.size ?: CellSize.defaultSize)
                )
            }

            if (content2 != null) {
                val cell = ParameterCell.textCell(
                    content2, FontWeight.Normal, ParameterItemAlign.default
                )

                add(cell)
            }
        }

        // A row is built from the first two cells only
        val rowCells = cells.take(2)

        // For example, with picture null and content plus content2 set, the cells are a Bold
        // centred content and a Normal content2, which make a row. With only content set, the
        // result is null.
        return if (rowCells.size == 2) {
            TableRow(rowCells[0], rowCells[1], false)
        } else {
            null
        }
    }
}
