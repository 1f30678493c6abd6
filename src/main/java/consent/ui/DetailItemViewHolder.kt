/*
 * Binds one purpose row: a title with an optional scaled icon, a tinted detail arrow, and either
 * the essential label or a consent toggle, with row clicks forwarded to the listener as details
 * requests. `bind` sets up the whole row and ends by calling `bindToggle`, which can also be
 * called alone to refresh just the toggle. The toggle callback is cleared before its state is
 * written and set again afterwards, so it stays tied to the item bound last.
 */
package consent.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.view.mobile.DidomiToggle
import com.mbdiffusion.machineryzone.R

/** View holder for [PurposeDisplayItem] items. */
class DetailItemViewHolder(itemView: View, private val callbacks: PurposeListAdapter2.Listener) : BaseViewHolder2(itemView) {

    companion object

    private val titleView: TextView by lazy { itemView.findViewById(R.id.purpose_item_title) }
    private val essentialTextView: TextView by lazy { itemView.findViewById(R.id.essential_text) }
    private val switchViewConsent: DidomiToggle by lazy { itemView.findViewById(R.id.switch_view_consent) }
    private val detailArrow: ImageView by lazy { itemView.findViewById(R.id.mobile_detail_toggle) }

    fun bind(data: PurposeDisplayItem, btnToggleRef: Int) {
        // An icon id of zero or less means no icon, and the title is the plain label.
        if (data.iconId > 0) {
            val bitmap = BitmapFactory.decodeResource(itemView.resources, data.iconId)

            // The same pixel size is used for width and height, so the icon is scaled to a square.
            val iconSize = itemView.resources.getDimensionPixelSize(R.dimen.icon_size)

            // The three leading spaces make room for the icon: the span covers index 0 to 1, so
            // the first space becomes the image and the other two leave a gap before the label.
            val s = SpannableString("   ${data.label}")
            s.setSpan(ImageSpan(itemView.context, Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false), ImageSpan.ALIGN_BOTTOM),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            titleView.text = s
        } else {
            titleView.text = data.label
        }

        detailArrow.setColorFilter(data.themeColor)

        if (data.isEssential) {
            itemView.applyAccessibility(data.labelEssential, data.accessibilityActionDescription)
            essentialTextView.text = data.labelEssential
            essentialTextView.visibility = View.VISIBLE
            switchViewConsent.visibility = View.GONE
            // The toggle is hidden for essential rows, so its callback is removed and a recycled
            // view cannot report changes for this item.
            switchViewConsent.setCallback(null)
        } else {
            itemView.applyAccessibility(data.label, data.accessibilityActionDescription)
            essentialTextView.visibility = View.GONE
            switchViewConsent.visibility = View.VISIBLE
        }

        itemView.setOnClickListener {
            callbacks.onDetailsClicked(data.type, data.dataId)
        }

        bindToggle(data)
    }

    fun bindToggle(data: PurposeDisplayItem) {
        // Toggle is not visible for essential items, ignore binding
        if (data.isEssential) {
            return
        }
        switchViewConsent.setCallback(null)
        // The state is written only when it differs, so a rebind with an unchanged state leaves
        // the toggle as it is.
        if (switchViewConsent.state != data.state) {
            // Set the state without animation
            switchViewConsent.setAnimate(false)
            switchViewConsent.state = data.state
            switchViewConsent.setAnimate(true)
        }
        // `state.ordinal` indexes both description lists, so each list needs one entry per toggle
        // state.
        switchViewConsent.applyAccessibility(
            contentDescription = data.label,
            actionDescription = data.accessibilityStateActionDescription[data.state.ordinal],
            announceForAccessibility = data.accessibilityStateDescription[data.state.ordinal],
            announceImmediately = data.accessibilityAnnounceState
        )
        // The flag is reset once used, so the state is announced only on the first bind after it
        // was set.
        if (data.accessibilityAnnounceState) {
            data.accessibilityAnnounceState = false
        }
        switchViewConsent.setCallback { _, state ->
            callbacks.onToggleChanged(data.type, data.dataId, state)
        }
    }
}
