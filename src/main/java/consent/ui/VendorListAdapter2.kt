/*
 * Turns a vendor view model into rows: a header at position 0, a bulk toggle row at position 1
 * only when IAB vendors are enabled, then one row per entry of sortedVendors. spanCount, the
 * number of rows before the vendors, converts between adapter positions and vendor indices for the
 * count, ids, binding and change notices. Vendor rows share two bitmaps that are each made once:
 * the rendered IAB tag and a spacer.
 */
package consent.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Vendor

class VendorListAdapter2(context: Context, model: VendorConsentViewModel, private val listener: Listener) : RecyclerView.Adapter<ConsentItemViewHolder>() {


        private val model: VendorConsentViewModel
        private val layoutBitmap: Bitmap by lazy {
            renderLayoutToBitmap(context)
        }
        private val iabTagMargin: Bitmap by lazy {
            createSpacerBitmap(context)
        }

        init {
            this.model = model
            this.setHasStableIds(true)
        }

        /**
         * Read once on first use, so the offset stays fixed for the adapter's lifetime; for
         * example, with IAB enabled and 5 vendors the item count is 7 and position 2 is vendor 0.
         */
        private val spanCount: Int by lazy {
            if (model.isIabVendorsEnabled) 2 else 1
        }

        /**
         * Inflates the tag layout off screen, measures it without constraints and draws it at its
         * measured size into a bitmap that every vendor row reuses.
         */
        private fun renderLayoutToBitmap(context: Context): Bitmap {
            val root = FrameLayout(context)
            LayoutInflater.from(context).inflate(LayoutIds.iabTag, root, true)
            root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            val result = Bitmap.createBitmap(root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(result))
            return result
        }

        private fun createSpacerBitmap(context: Context): Bitmap {
            // A new transparent bitmap one pixel high, as wide as the tag margin dimension, used
            // as a gap.
            return Bitmap.createBitmap(context.resources.getDimensionPixelOffset(DimenRes.iabTagMargin), 1, Bitmap.Config.ARGB_8888);
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsentItemViewHolder {
            return when (viewType) {
                1 -> VendorInfoViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.vendorsHeader, parent, false), this.model, this.listener)
                2 -> ToggleItemViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.bulkAction, parent, false), this.model, this.listener)
                3 -> VendorViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.vendorsItem, parent, false), this.model, this.listener,
                    layoutBitmap, iabTagMargin)
                else -> throw Throwable("viewType '$viewType' is unknown")
            }
        }

        /**
         * Only holders that implement ItemListener get onAction here; other holders need nothing
         * on recycling.
         */
        override fun onViewRecycled(holder: ConsentItemViewHolder) {
            (holder as? ConsentItemViewHolder.ItemListener)?.onAction()
        }

        override fun getItemCount(): Int {
            return model.sortedVendors.size + spanCount
        }

        /**
         * Ids for setHasStableIds: the header uses 1, the toggle row uses the hash of the whole
         * vendor list, so its id follows the list's contents, and vendor rows use their own hash;
         * positions past the list get -1.
         */
        override fun getItemId(position: Int): Long {
            return when {
                position == 0 -> 1
                position == 1 && model.isIabVendorsEnabled -> model.sortedVendors.hashCode()
                else -> {
                    if (position - spanCount >= model.sortedVendors.size) {
                        -1
                    } else {
                        model.sortedVendors[position - spanCount].hashCode()
                    }
                }
            }.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            // With IAB vendors off, position 1 is already the first vendor row.
            return when (position) {
                0 -> 1
                1 -> {
                    if (model.isIabVendorsEnabled) {
                        2
                    } else {
                        3
                    }
                }
                else -> 3
            }
        }

        override fun onBindViewHolder(holder: ConsentItemViewHolder, position: Int) {
            when (holder) {
                is VendorInfoViewHolder -> holder.bindData()
                is ToggleItemViewHolder -> holder.bind()
                is VendorViewHolder -> holder.bind(position - spanCount)
            }
        }

        override fun onBindViewHolder(holder: ConsentItemViewHolder, position: Int, payloads: MutableList<Any>) {
            // A Vendor payload from notifyVendorUpdated refreshes the row in place and passes the
            // raw adapter position; any other case does a full bind.
            if (payloads.isNotEmpty() && payloads[0] is Vendor && holder is VendorViewHolder) {
                holder.refreshVendor(position, payloads[0] as Vendor)
            } else {
                this.onBindViewHolder(holder, position)
            }
        }

        fun notifyVendorUpdated(vendor: Vendor) {
            if (model.isIabVendorsEnabled) {
                notifyItemChanged(1)
            }
            // For example, with IAB enabled the vendor at index 3 refreshes position 5, and the
            // toggle row at position 1 is refreshed as well.
            notifyItemChanged(spanCount + model.sortedVendors.indexOf(vendor), vendor)
        }

        fun notifyVendorChanged(position: Int) {
            notifyItemChanged(spanCount + position)
            if (model.isIabVendorsEnabled) {
                notifyItemChanged(1)
            }
        }

        interface Listener {
            fun onActionClick()
            fun onHeaderClick()
            fun onIabLinkClick()
            fun onVendorClick(position: Int)
        }
}
