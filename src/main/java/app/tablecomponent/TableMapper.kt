package app.tablecomponent

import app.classified.price.ParameterCell
import app.classified.price.ParameterTable

/**
 * Маппер [ParameterTable] → [MBDTableComponentUIModel].
 *
 * Первая строка с признаком заголовка становится [MBDTableComponentUIModel.header],
 * все остальные строки попадают в [MBDTableComponentUIModel.rows] парами (левая, правая).
 */
fun ParameterTable.toUiModel(): MBDTableComponentUIModel {
    var header: Pair<ParameterCell, ParameterCell>? = null
    val rows = mutableListOf<Pair<ParameterCell, ParameterCell>>()

    for (row in this.rows) {
        val pair = row.leftCell to row.rightCell
        // Only the first header row is kept as the header. For example, [H1, A, H2] gives header
        // H1 and rows [A, H2], so H2 loses its header flag.
        if (row.isHeader && header == null) {
            header = pair
        } else {
            rows.add(pair)
        }
    }

    return MBDTableComponentUIModel(
            header = header,
            rows = rows,
            leftColumnWidth = layout.leftColumnWidth
    )
}
