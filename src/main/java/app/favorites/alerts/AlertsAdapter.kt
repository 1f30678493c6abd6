/*
 * Shows a fixed list of ModelAlert entries in a RecyclerView, one AlertItemBinding row per alert.
 * onCreateViewHolder inflates a row and wraps it in AlertViewHolder, which keeps references to the
 * row's views. onBindViewHolder then fills those views from the alert at that position and wires
 * three click areas to the listener. The listener sits behind the weakRef delegate and is typed
 * nullable, so every use either copies it to a local or uses a safe call, and a null listener
 * simply drops the callback. Each bind also asks the listener, through onAlertLongPressed, which
 * checkbox image to show.
 */
package app.favorites.alerts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.alerts.listeners.AlertListener
import app.ui.binding2.AlertItemBinding
import app.util.weakRef
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelAlert

class AlertsAdapter(
    private val alerts: List<ModelAlert>,
    private val context: Context,
    listener: AlertListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener by weakRef<AlertListener>()

    init {
        // Assigned here rather than declared in the constructor because a delegated property
        // cannot also be a constructor property.
        this.listener = listener
    }

    inner class AlertViewHolder(itemBinding: AlertItemBinding) :
        RecyclerView.ViewHolder(itemBinding.getRoot()) {
        val nameView: TextView
        val categoryView: TextView
        val frequencyView: TextView
        val assetType: ImageView
        val infoArea: ConstraintLayout
        val editButton: ImageView
        val checkboxIcon: ImageView
        val checkboxArea: ConstraintLayout

        init {
            nameView = itemBinding.itemTitle
            categoryView = itemBinding.itemSubtitle
            frequencyView = itemBinding.tvFrequency
            assetType = itemBinding.bellIcon
            editButton = itemBinding.editButton
            checkboxIcon = itemBinding.checkboxAlerts
            checkboxArea = itemBinding.checkboxArea
            infoArea = itemBinding.infoArea
        }
    }

    override fun getItemCount(): Int {
        return alerts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val alert = alerts[position]
        // The cast holds for every holder this adapter creates, since onCreateViewHolder only
        // returns AlertViewHolder.
        val viewHolder = holder as AlertViewHolder

        viewHolder.nameView.setText(alert.title)
        viewHolder.categoryView.setText(alert.description)
        val frequency = alert.frequency
        // An alert with a frequency shows its text and the alert bell. Without one, the frequency
        // label is removed from layout with GONE and the other background is used. Both branches
        // set both views, so a recycled row keeps nothing from its previous alert.
        if (frequency != null) {
            viewHolder.frequencyView.setVisibility(View.VISIBLE)
            viewHolder.frequencyView.setText(frequency.text)
            viewHolder.assetType.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.alert
                )
            )
        } else {
            viewHolder.frequencyView.setVisibility(View.GONE)
            viewHolder.assetType.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.jamais
                )
            )
        }

        val localListener = listener
        // The checkbox image comes from the listener's onAlertLongPressed answer for this alert
        // id. With no listener, the row shows unchecked.
        if (localListener != null && localListener.onAlertLongPressed(alert.id)) viewHolder.checkboxIcon.setBackground(
            ContextCompat.getDrawable(
                context,
                R.drawable.marked
            )
        ) else viewHolder.checkboxIcon.setBackground(
            ContextCompat.getDrawable(
                context,
                R.drawable.checkbox_unchecked
            )
        )
        // Tapping the info area hands the alert's filters to the listener, the edit button hands
        // the whole alert, and the checkbox area hands only the id. The last two also pass the
        // position captured at bind time.
        viewHolder.infoArea.setOnClickListener(View.OnClickListener { v: View? ->
            listener?.onFiltersChanged(alert.filters)
        })
        viewHolder.editButton.setOnClickListener(View.OnClickListener { v: View? ->
            listener?.onAlertClicked(alert, position)
        })
        viewHolder.checkboxArea.setOnClickListener(View.OnClickListener { v: View? ->
            listener?.onAlertToggled(alert.id, position)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            AlertItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return AlertViewHolder(binding)
    }
}
