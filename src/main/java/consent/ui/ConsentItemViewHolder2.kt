/*
 * A focusable list row that reports its adapter position to a listener when it gains focus, colors
 * its title and status text as focused and shows the detail icon, then reverts both when focus
 * leaves. A click anywhere on the row is forwarded to the consent switch. Child views are looked
 * up lazily in itemView on first use.
 */
package consent.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.ctv.DidomiTVSwitch

open class ConsentItemViewHolder2 : RecyclerView.ViewHolder {

    private val detailButton: ImageView by lazy {
        itemView.findViewById<ImageView>(ResourceIds.idImageButton)
    }

    protected val switchViewConsent: DidomiTVSwitch by lazy {
        itemView.findViewById<DidomiTVSwitch>(ResourceIds.idSwitchViewConsent)
    }

    protected val statusTextView: TextView by lazy {
        itemView.findViewById<TextView>(ResourceIds.idTextViewStatus)
    }

    constructor(view: View, focusListener: ViewClickListener) : super(view) {
        // Reading the lazy switch here looks it up during construction, and animation is turned
        // off for it.
        switchViewConsent.animate = false

        view.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                focusListener.onClick(view, adapterPosition)
                titleView.setTextColor(ContextCompat.getColor(view.context, ColorRes.focused))
                statusTextView.setTextColor(ContextCompat.getColor(view.context, ColorRes.focused))
                detailButton.visibility = View.VISIBLE
            } else {
                titleView.setTextColor(ContextCompat.getColor(view.context, ColorRes.unfocused))
                statusTextView.setTextColor(ContextCompat.getColor(view.context, ColorRes.unfocused))
                detailButton.visibility = View.INVISIBLE
            }
        }

        // callOnClick runs whatever click listener the switch has, so tapping the row acts like
        // tapping the switch.
        view.setOnClickListener { switchViewConsent.callOnClick() }
    }

    protected val titleView: TextView by lazy {
        itemView.findViewById<TextView>(ResourceIds.idTextView)
    }
}
