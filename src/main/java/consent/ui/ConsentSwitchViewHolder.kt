/*
 * RecyclerView holder for a row with a title, a switch and status text. When the row gains focus,
 * it reports its adapter position to the ViewClickListener and switches both texts to the selected
 * color. Losing focus restores the default color. A click anywhere on the row is forwarded to the
 * switch's own click handler.
 */
package consent.ui

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import com.mbdiffusion.machineryzone.R

open class ConsentSwitchViewHolder(
    private val rootView: View,
    private val focusListener: ViewClickListener
) : RecyclerView.ViewHolder(rootView) {

    /**
     * These lazy lookups first run inside the init block, so the layout must contain all three
     * ids.
     */
    protected val titleView: TextView by lazy {
        rootView.findViewById(R.id.text_title)
    }

    protected val switchView: DidomiTVSwitch by lazy {
        rootView.findViewById(R.id.purpose_switch)
    }

    protected val statusView: TextView by lazy {
        rootView.findViewById(R.id.switch_status)
    }

    init {
        switchView.setAnimate(false)
        rootView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not bound.
                focusListener.onClick(rootView, adapterPosition)
                titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.selected_text))
                statusView.setTextColor(ContextCompat.getColor(rootView.context, R.color.selected_text))
            } else {
                titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.default_text))
                statusView.setTextColor(ContextCompat.getColor(rootView.context, R.color.default_text))
            }
        }
        // callOnClick runs the switch's click listener directly, without touch feedback.
        rootView.setOnClickListener { switchView.callOnClick() }
    }
}
