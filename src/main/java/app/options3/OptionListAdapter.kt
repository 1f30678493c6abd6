/*
 * Adapts the parameters held by OptionParameterViewManager to a RecyclerView. Item count and
 * binding are delegated to the manager. Each row's view type comes from its parameter's
 * propertyType through OptionsItemStore, and onCreateViewHolder maps that int back with
 * propertyTypeOf so viewProvider can build the matching holder.
 */
package app.options3

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.option.OptionParameter
import ui.options2.OptionParameterViewManager
import optionview.OptionParameterViewHolder
import optionview.OptionsItemStore

class OptionListAdapter(
    private val viewManager: OptionParameterViewManager,
    private val viewProvider: OptionsItemStore
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return viewManager.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Positions range up to viewManager.getItemCount(), so that count must not exceed
        // visibleParameters' size, and every visible entry must be an OptionParameter or the cast
        // throws.
        val type = (viewManager.visibleParameters[position] as OptionParameter).propertyType
        return OptionsItemStore.viewTypeOf(type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? OptionParameterViewHolder)?.parameterView
            ?.run { viewManager.bindView(position, this) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val type = OptionsItemStore.propertyTypeOf(viewType)
        return viewProvider.createViewHolder(type, parent.context)
    }
}
