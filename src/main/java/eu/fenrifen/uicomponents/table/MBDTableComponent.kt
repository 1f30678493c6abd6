/*
 * Builds a two-column table as a vertical stack of horizontal rows, one row per pair of
 * ParameterCell values. render clears the view and adds an optional header row, then the body
 * rows. For each row, createRowLayout asks createCellView for a left and a right cell, then sizes
 * the left column from the model's Scale. Header cells get their properties passed through
 * withColor(Color.WHITE) and the header background; other cells get the cell background.
 */
package eu.fenrifen.uicomponents.table

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.setUniformPadding
import app.classified.category.Scale
import app.extensions.dpToPx
import app.ui.fields.FormViewFactory
import app.classified.price.ParameterCell
import app.classified.price.ParameterItem
import app.tablecomponent.MBDTableComponentUIModel
import theme.Colors

class MBDTableComponent : LinearLayout {
    private val viewProvider: FormViewFactory by lazy { FormViewFactory() }

    /**
     * Padding on all four sides of each cell: 15 dp converted to pixels once, when the view is
     * constructed.
     */
    private val cellPadding = context.dpToPx(15f).toInt()
    /**
     * Both colors are color resource IDs, resolved with ContextCompat.getColor each time a cell is
     * styled.
     */
    private val headerColor = defaultHeaderColor
    private val cellColor = defaultCellColor

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    private fun createCellView(cell: ParameterCell, isHeader: Boolean) =
        when (cell) {
            is ParameterCell.ParameterValueCell -> {
                val item = if (isHeader) cell.parameter.withHeaderStyle() else cell.parameter
                viewProvider.createFormView(
                    item,
                    context
                )
            }
        }.apply {
            // createRowLayout casts these to LinearLayout.LayoutParams when it sets column widths,
            // so their type must not change.
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            setVerticalGravity(Gravity.CENTER_VERTICAL)
            this.setUniformPadding(cellPadding)
            if (isHeader) {
                setBackgroundColor(
                    ContextCompat.getColor(
                        this@MBDTableComponent.context,
                        headerColor
                    )
                )
            } else {
                setBackgroundColor(ContextCompat.getColor(this@MBDTableComponent.context, cellColor))
            }
        }

    private fun createRowLayout(
        data: Pair<ParameterCell, ParameterCell>,
        isHeader: Boolean,
        leftColumnWidth: Scale?
    ): View {
        val rowLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            weightSum = 1f
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
        }

        // Both cells of a header row get the header styling, not just the left one.
        val headerView = createCellView(data.first, isHeader)
        val detailView = createCellView(data.second, isHeader)

        rowLayout.addView(headerView)
        rowLayout.addView(detailView)

        when (leftColumnWidth) {
            is Scale.Ratio -> {
                (headerView.layoutParams as LayoutParams).apply {
                    // A width of 0, together with the row's weight sum of 1, lets the weight
                    // decide the width: a Ratio of 0.3 gives the left cell 0.3 and the right cell
                    // 0.7 of the row.
                    width = 0
                    weight = leftColumnWidth.value
                    headerView.layoutParams = this
                }
                (detailView.layoutParams as LayoutParams).apply {
                    width = 0
                    weight = 1 - leftColumnWidth.value
                    detailView.layoutParams = this
                }
            }

            is Scale.Absolute -> {
                (headerView.layoutParams as LayoutParams).apply {
                    // Only the left cell gets a fixed width, e.g. 120 dp converted to pixels; the
                    // right cell keeps WRAP_CONTENT.
                    width = rowLayout.context.dpToPx(leftColumnWidth.value).toInt()
                    headerView.layoutParams = this
                }
            }

            else -> Unit // leave as it is
        }

        return rowLayout
    }

    /**
     * Copies the item with every field unchanged except properties, which pass through
     * withColor(Color.WHITE); null properties stay null.
     */
    private fun ParameterItem.withHeaderStyle() = ParameterItem(
        code,
        type,
        margins,
        properties?.withColor(Color.WHITE),
        tableAttributes
    )

    /**
     * Rebuilds from scratch on each call, so a second call replaces the table instead of appending
     * to it; with no header and no rows the view ends up empty.
     */
    fun render(uiModel: MBDTableComponentUIModel) {
        if (childCount > 0) {
            removeAllViews()
        }
        uiModel.header?.let {
            addView(
                createRowLayout(
                    it,
                    isHeader = true,
                    leftColumnWidth = uiModel.leftColumnWidth
                )
            )
        }
        uiModel.rows
            .map { createRowLayout(data = it, isHeader = false, leftColumnWidth = uiModel.leftColumnWidth) }
            .forEach { addView(it) }
    }

    fun initLayout() {
        // These params are typed for a ConstraintLayout parent; vertical orientation stacks the
        // rows top to bottom.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
    }

    companion object {
        private val defaultHeaderColor = Colors.tableHeaderBackground
        private val defaultCellColor = Colors.tableCellBackground
    }
}
