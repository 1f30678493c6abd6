/*
 * Feeds a RecyclerView from a ParameterSelector. Each parameter's type becomes the view type,
 * FormViewFactory turns that type back into a holder, and binding is handed back to the selector
 * by position.
 */
package app.helper.modal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.fields.FormViewFactory
import app.ui.fields.ParameterViewHolder
import app.parameters.ParameterSelector

/**
 * Адаптер списка вспомагательных полей
 *
 */
class HelperListAdapter(
    private val parameterViewManager: ParameterSelector,
    private val parameterViewProvider: FormViewFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must equal the number of shown parameters, since getItemViewType indexes that list by position.
     */
    override fun getItemCount(): Int = parameterViewManager.count

    /**
     * The selector's list is indexed by position, so position must stay below count. The int
     * returned here comes back as viewType in onCreateViewHolder, through the toItemType and
     * fromItemType pair.
     */
    override fun getItemViewType(position: Int): Int {
        val parameter = parameterViewManager.getParameters()[position]
        val type = parameter.type
        return FormViewFactory.toItemType(type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val parameterType = FormViewFactory.fromItemType(viewType)
        return parameterViewProvider.createViewHolder(parameterType, parent.context)
    }

    /**
     * A holder that is not a ParameterViewHolder, or that has no item, is left unbound rather than
     * failing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? ParameterViewHolder
        viewHolder?.item?.let { parameterView ->
            parameterViewManager.bindParameterView(position, parameterView)
        }
    }
}
