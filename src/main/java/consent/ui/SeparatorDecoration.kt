package consent.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R

/**
 * Separator decoration drawing the header and the divider of the list
 * */
class SeparatorDecoration(
    recyclerView: RecyclerView,
    model: VendorConsentViewModel,
    private val listener: VendorListAdapter2.Listener
) : RecyclerView.ItemDecoration() {

    // Whether the header view holder still has to be bound before drawing
    var pendingBind: Boolean = true

    // Lazy property for ToggleItemViewHolder
    private val headerViewHolder: ToggleItemViewHolder by lazy {
        // Inflated once, using the list only for layout params; never attached. It is drawn by
        // hand in onDrawOver.
        LayoutInflater.from(recyclerView.context)
            .inflate(R.layout.item_toggle_header, recyclerView, false).let { itemView ->
                ToggleItemViewHolder(itemView, model, listener)
            }
    }

    // Lazy property to know if the header should be displayed
    private val headerDisabled: Boolean by lazy {
        // Read once; later changes to the model's setting are not picked up.
        !model.isIabVendorsEnabled
    }

    private val headerViewType: Int by lazy {
        // Must equal the adapter's view type for the header row: 2 when IAB vendors are enabled,
        // otherwise 1.
        if (model.isIabVendorsEnabled) {
            2
        } else {
            1
        }
    }

    /**
     * Built once and reused on every draw.
     */
    private val dividerPaint: Paint by lazy {
        Paint().apply {
            color = (
                ContextCompat.getColor(
                    recyclerView.context,
                    R.color.separator_divider
                )
            )
        }
    }
    /**
     * Dimensions in pixels, read once on first use.
     */
    private val topInset: Float by lazy { recyclerView.resources.getDimension(R.dimen.separator_top_inset) }
    private val bottomInset: Float by lazy { recyclerView.resources.getDimension(R.dimen.separator_bottom_inset) }
    private val sideInset: Float by lazy { recyclerView.resources.getDimension(R.dimen.separator_side_inset) }
    private val dividerHeight: Float by lazy { recyclerView.resources.getDimension(R.dimen.separator_divider_height) }

    /**
     * Defines the offsets for RecyclerView child views. Each view can define its own offsets.
     *
     * @param outRect The [Rect] in which you should define the four offsets for the target child view.
     * @param view    The target child view to set offsets for, whose position is provided by the
     *                input [parent].
     * @param parent  RecyclerView than owns the target child view
     * @param state   The current state of RecyclerView.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val holderType = parent.getChildViewHolder(view).itemViewType
        if (holderType == headerViewType) {
            // Reserves space under the header row for the divider plus bottom inset. For example,
            // a 1.5 px divider and 16 px inset give 17 px, since toInt truncates.
            outRect.set(0, 0, 0, (dividerHeight + bottomInset).toInt())
        }
    }

    /**
     * Draw any appropriate decorations into the Canvas supplied to the RecyclerView. Any content laid
     * out in the parent RecyclerView will be on top of this decoration layer.The [Canvas] passed to [ItemDecoration.onDraw]
     * will not be transformed by the [RecyclerView]. This means that the decoration will draw
     * in the pre-transformation coordinate system. Any changes made to the transformation of the [Canvas]
     * will be reset when [ItemDecoration.onDraw] returns.
     *
     * @param c      Canvas to draw into
     * @param parent RecyclerView this ItemDecoration is drawing into
     * @param state  The current state of RecyclerView
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter nothing is drawn.
        val lastIndex = parent.adapter?.let {
            it.itemCount - 1
        } ?: return
        for (i in 0..lastIndex) {
            // i indexes attached children, not adapter positions. Fewer children than items may be
            // attached, so the loop stops at the first missing one.
            val drawnLine = parent.getChildAt(i) ?: return
            val holderType = parent.getChildViewHolder(drawnLine).itemViewType
            if (holderType == headerViewType) {
                // The divider sits directly under the header row, inside the space reserved in
                // getItemOffsets.
                c.drawRect(
                    sideInset,
                    drawnLine.bottom.toFloat(),
                    drawnLine.width - sideInset,
                    drawnLine.bottom + dividerHeight,
                    dividerPaint
                )
                // Only the first header row found gets a divider.
                break
            }
        }
    }

    /**
     * Any content that should be drawn *on top* of the RecyclerView should be added here.
     *
     * @param c      Canvas to draw into
     * @param parent RecyclerView this ItemDecoration is drawing into
     * @param state  The current state of RecyclerView
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // No pinned header when IAB vendors are disabled.
        if (headerDisabled) return

        // No pinned header while the vendor info row is the first attached child.
        if (parent.getChildAt(0)?.let { parent.getChildViewHolder(it) } is VendorInfoViewHolder) return

        parent.children
            .forEachIndexed { index, view: View ->
                // Prepare the Separator View and Bind Data
                @Suppress("CheckResult")
                headerViewHolder.run {
                    // Binds only once. Setting pendingBind back to true forces a rebind on the
                    // next draw.
                    if (pendingBind) {
                        bind(true)
                        pendingBind = false
                    }
                    // Draw The view
                    itemView.run {
                        // Width is forced to the child's measured width; height is unconstrained.
                        measure(
                            View.MeasureSpec.makeMeasureSpec(
                                view.measuredWidth,
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                view.measuredHeight,
                                View.MeasureSpec.UNSPECIFIED
                            )
                        )
                        // Laid out at the top of the list, topInset tall. Since onDrawOver
                        // coordinates ignore scrolling, the header stays pinned.
                        layout(view.left, 0, view.right, topInset.toInt())
                    }
                    itemView.draw(c)
                }
                // Draw horizontal divider (only underneath first item)
                if (index != 0) return@forEachIndexed
                // Divider under the pinned header, from topInset to topInset + dividerHeight,
                // drawn on the first pass only.
                c.drawRect(
                    sideInset,
                    topInset,
                    view.width - sideInset,
                    topInset + dividerHeight,
                    dividerPaint
                )
            }
    }
}
