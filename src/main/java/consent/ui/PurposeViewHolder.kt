/*
 * List row for a purpose that forwards taps on the whole row to its checkbox and restyles the row
 * when it gains or loses focus. The child views are looked up lazily from itemView on first use.
 * Gaining focus also reports the root view and its adapter position to the focus listener, then
 * switches the checkbox tint, both texts and the chevron to their selected look.
 */
package consent.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder showing a purpose in the list
 */
open class PurposeViewHolder(rootView: View, private val focusListener: ViewClickListener) : RecyclerView.ViewHolder(rootView) {

    /**
     * These lookups run on first access, so the inflated layout must contain each id before the
     * first click or focus change.
     */
    private val detailIcon: ImageView by lazy { itemView.findViewById(ResourceIds.didomiChevronIconView) }
    protected val titleView: TextView by lazy { itemView.findViewById(ResourceIds.didomiPurposeItemTitle) }
    protected val legIntCheckbox: AppCompatCheckBox by lazy { itemView.findViewById(ResourceIds.didomiPurposeItemLegintSwitch) }
    protected val statusTextView: TextView by lazy { itemView.findViewById(ResourceIds.didomiPurposeStatusTextView) }

    init {
        rootView.apply {
            setOnClickListener { onRootClick(it) }
            setOnFocusChangeListener { view, hasFocus -> onFocusChange(rootView, view, hasFocus) }
        }
    }

    /**
     * The view argument is unused; the click is replayed on the checkbox so that the checkbox's
     * own click handling runs.
     */
    private fun onRootClick(view: View) {
        // Forward clicks on the whole view to the checkbox
        legIntCheckbox.callOnClick()
    }

    private fun onFocusChange(rootView: View, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Reported only on focus gain and before the colors change; adapterPosition is
            // NO_POSITION when the holder is not bound.
            focusListener.onClick(rootView, adapterPosition)
            CompoundButtonCompat.setButtonTintList(legIntCheckbox, ContextCompat.getColorStateList(legIntCheckbox.context, ColorRes.colorSelected))
            titleView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.colorSelected))
            statusTextView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.colorSelected))
            detailIcon.visibility = View.VISIBLE
        } else {
            // On focus loss the checkbox gets its own unselected tint, while both texts share the
            // unselected color.
            CompoundButtonCompat.setButtonTintList(legIntCheckbox, ContextCompat.getColorStateList(legIntCheckbox.context, ColorRes.colorCheckboxUnselected))
            titleView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.colorUnselected))
            statusTextView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.colorUnselected))
            // INVISIBLE rather than GONE keeps the chevron's space, so the row layout does not
            // shift when focus moves.
            detailIcon.visibility = View.INVISIBLE
        }
    }
}
