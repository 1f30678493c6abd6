package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.dpToPx
import kotlin.math.floor

/**
 * A custom GridLayoutManager that supports a 'hint' of the next item to the right.
 *
 * This manager is based on a `referenceColumnWidth` and a `hintWidth`.
 * It allows RecyclerView to have a horizontally scrollable grid with a visual preview of the next item.
 *
 * @param context The context of the view, used for the Dp-to-Px conversion.
 * @param referenceColumnWidth The desired width of a grid column, in Dp. This is used to calculate how many whole columns can fit.
 * @param hintWidth The amount of space (in Dp) to reserve at the end for the "hint" of the next item.
 */
class HorizontalHintLayoutManager(
    context: Context,
    referenceColumnWidth: Int,
    hintWidth: Int,
) : GridLayoutManager(context, 1, HORIZONTAL, false) {
    /**
     * Converted once when the manager is built, so the pixel sizes stay fixed for the manager's
     * lifetime.
     */
    private val referenceColumnWidthPx: Float = context.dpToPx(referenceColumnWidth.toFloat())
    /**
     * Truncated to Int when it is subtracted, so a 10.7px hint reserves 10px.
     */
    private val hintWidthPx: Float = context.dpToPx(hintWidth.toFloat())

    /**
     * This will return the width of the layout without its horizontal padding.
     */
    private fun getAvailableWidth() = width - paddingRight - paddingLeft

    /**
     * Calculates the optimal width for a grid column to fill the available screen space after accounting for the "hint".
     *
     * @return The calculated column width in pixels.
     */
    private fun computeColumnWidth(): Int {
        // 1. Calculate the total space available in the RecyclerView, subtracting the hint's width.
        val availableWidth = getAvailableWidth() - hintWidthPx.toInt()

        // 2. Determine how many whole reference columns can fit into the available space.
        //    Example: (74dp avaliable, 24dp ref col) -> 3 columns.
        val numCols = floor(availableWidth / referenceColumnWidthPx).toInt()

        // Less room than one reference column: a single column takes all of it
        if (numCols == 0) return availableWidth

        // 3. Calculate the final width for each column by dividing the available space by the number of columns.
        //    Example: 74 / 3 = 24dp width
        return availableWidth / numCols
    }

    /**
     * Sets the width of the layout params to the ones calculated in `computeColumnWidth()` so every width has max number of colums with a hint
     * on top
     */
    private fun applyColumnWidth(params: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        // Only a horizontal orientation gets the computed column width.
        if (orientation == HORIZONTAL) {
            // Uses the current width whenever params are generated, so params made earlier keep
            // their old width. Example: 1000px available, 80px hint and 300px reference: 920 / 300
            // gives 3 columns of 306px each, and the 2px remainder joins the hint area.
            params.width = computeColumnWidth()
        }
        // Vertical orientation returns the params unchanged.
        return params
    }

    /**
     * Overrides the base class method to provide default layout params with our calculated column width.
     * This is called when a view is added without specific layout parameters (e.g., `recyclerView.addView(view)`).
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = applyColumnWidth(super.generateDefaultLayoutParams())

    /**
     * Overrides the base class method to provide layout params based on XML attributes.
     * This is called when inflating a view from XML that includes layout parameters.
     */
    override fun generateLayoutParams(
        c: Context,
        attrs: AttributeSet,
    ): RecyclerView.LayoutParams = applyColumnWidth(super.generateLayoutParams(c, attrs))

    /**
     * Overrides the base class method to provide layout params based on existing LayoutParams.
     * This is called when a view is added with existing LayoutParams.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams = applyColumnWidth(super.generateLayoutParams(lp))
}
