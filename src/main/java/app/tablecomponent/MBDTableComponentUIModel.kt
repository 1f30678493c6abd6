/*
 * Holds a table as an optional header pair plus content pairs and a left-column width, and turns
 * it into a ParameterTable. The header, if present, becomes the first row and is flagged as a
 * header; the content rows follow in order.
 */
package app.tablecomponent

import app.classified.category.Scale
import app.classified.price.ParameterCell
import app.classified.price.ParameterTable
import app.classified.price.TableLayout
import app.classified.price.TableRow

/**
 * [header] — опциональная строка заголовка.
 * [rows] — строки контента, каждая из пар (левая, правая).
 * [leftColumnWidth] — ширина левой колонки.
 */
data class MBDTableComponentUIModel(
        val header: Pair<ParameterCell, ParameterCell>?,
        val rows: List<Pair<ParameterCell, ParameterCell>>,
        val leftColumnWidth: Scale = Scale.Ratio(0.5f)
) {

    fun toComponentModel(): ParameterTable {
        val componentRows = mutableListOf<TableRow>()

        // Example: a header plus 2 rows gives 3 TableRows, with only the first flagged isHeader.
        header?.let {
            componentRows.add(TableRow(it.first, it.second, isHeader = true))
        }
        rows.forEach {
            componentRows.add(TableRow(it.first, it.second, isHeader = false))
        }

        // The stored width becomes the left-column width of the TableLayout; the default is a 0.5
        // ratio.
        return ParameterTable(
                rows = componentRows,
                layout = TableLayout(leftColumnWidth)
        )
    }

    companion object {
        /** Пустая модель без заголовка и строк. */
        fun empty(): MBDTableComponentUIModel = MBDTableComponentUIModel(
                header = null,
                rows = emptyList()
        )
    }

}
