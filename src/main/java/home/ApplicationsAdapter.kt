/*
 * Shows a fixed list of ActionItemModel entries as ActionItemView tiles and reports taps by
 * adapter position. onCreateViewHolder builds each tile in code and sizes it for tablet or phone.
 * onBindViewHolder hands the model and its bind-time position to the holder, which adds a click
 * callback only when a listener is present. The listener sits in a weakRef delegate and is
 * nullable.
 */
package home

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ServiceLocator
import app.extensions.dpToPx
import app.ui2.ActionItemListener
import app.ui2.ActionItemModel
import app.ui2.ActionItemView
import app.util.weakRef

class ApplicationsAdapter(
    private val applications: List<ActionItemModel>,
    listener: OnApplicationClickListener
) : RecyclerView.Adapter<ApplicationsAdapter.ApplicationViewHolder>() {
    /**
     * Assigned in init rather than here; the init block must stay below this line because
     * initializers run in source order and the delegate has to exist before the assignment.
     */
    private var listener by weakRef<OnApplicationClickListener>()

    init {
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.listener = listener
    }

    inner class ApplicationViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(
            model: ActionItemModel,
            position: Int,
            listener: OnApplicationClickListener?
        ) {
            // With no listener the tile is bound with the model alone, so taps on it reach nobody.
            if (listener == null) {
                (itemView as ActionItemView).bind(model)
            } else {
                (itemView as ActionItemView).bind(
                    model,
                    object : ActionItemListener {
                        override fun onClick() {
                            // A holder that has been moved or removed reports a different
                            // position, or NO_POSITION, so its click is dropped.
                            if (bindingAdapterPosition == position) // Only notify if the item is still at the position it was bound at
                                listener.onApplicationSelected(position)
                        }
                    }
                )
            }
        }

    }

    override fun onBindViewHolder(
        holder: ApplicationViewHolder,
        position: Int
    ) {
        holder.bind(
            model = applications[position],
            position = position,
            listener = listener
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ApplicationViewHolder {
        val tile = ActionItemView(parent.context)
        if (ServiceLocator.services.settings.isTablet) {
            // Tablets get a fixed 335 dp width; phones get the screen width less 30 dp, e.g. 1080
            // px at density 3 gives 1080 − 90 = 990 px.
            tile.layoutParams = ConstraintLayout.LayoutParams(
                parent.context.dpToPx(335f
                ).toInt(),
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        } else {
            tile.layoutParams = ConstraintLayout.LayoutParams(
                (parent.context.resources.displayMetrics.widthPixels
                        - parent.context.dpToPx(30f
                )).toInt(),
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
        return ApplicationViewHolder(tile)
    }

    override fun getItemCount(): Int {
        return applications.size
    }
}
