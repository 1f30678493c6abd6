/*
 * Shows classified options in a RecyclerView, one OptionsView row per entry, in list order. Rows
 * are built in code rather than inflated from a layout. Each bind maps an option's picto, color,
 * label, description and statusOption into an OptionsModel for its row.
 */
package app.ui4

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.dpToPx
import app.extensions.textColorRes
import app.extensions.iconRes
import eu.fenrifen.core.models.classified.ModelClassifiedOptions
import ui.options.OptionsModel
import ui.options.OptionsView

class ClassifiedOptionsAdapter(
    private var options: List<ModelClassifiedOptions>,
) : RecyclerView.Adapter<ClassifiedOptionsAdapter.OptionViewHolder>() {

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val optionsView = OptionsView(parent.context)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Puts a 15 dp top margin, converted to pixels for the device, above every row, the first
        // one included.
        params.setMargins(0, parent.context.dpToPx(15f).toInt(), 0, 0)
        optionsView.layoutParams = params
        return OptionViewHolder(optionsView)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(option: ModelClassifiedOptions) {
            (itemView as? OptionsView)?.bind(
                OptionsModel(
                    icon = option.picto?.iconRes(),
                    iconColor = option.color?.textColorRes,
                    primaryText = option.label,
                    secondaryText = option.description,
                    frequencyText = option.statusOption,
                ),
            )
        }

    }

}
