/*
 * Adapts the parameter list of a ParameterSelector to a RecyclerView. The selector supplies the
 * row count, the parameter for each row and the binding, while FormViewFactory turns parameter
 * types into integer view types and builds the holders. getItemViewType encodes a row's type with
 * toItemType, and onCreateViewHolder decodes it with fromItemType, so the two conversions have to
 * undo each other. Row clicks go to the optional listener with the bound position.
 */
package app.filters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classified.price.ParameterItem2
import app.parameters.ParameterSelector
import app.ui.fields.FormViewFactory
import app.ui.fields.ParameterViewHolder

class FilterParameterAdapter(
    private val parameterViewManager: ParameterSelector,
    private val parameterViewProvider: FormViewFactory,
    private val listener: OnItemClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun getItemCount() = parameterViewManager.getCount()

    /**
     * Each element of getParameters() is cast to ParameterItem2, so an element of any other type
     * throws ClassCastException here.
     */
    override fun getItemViewType(position: Int) =
        FormViewFactory.toItemType((parameterViewManager.getParameters()[position] as ParameterItem2).type)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not ParameterViewHolder, or that have a null item, are left unbound.
        if (holder is ParameterViewHolder) {
            holder.item?.let {
                parameterViewManager.bindParameterView(position, it)

                // When the item is not a View, the row is still bound, but its click listener is
                // neither set nor cleared.
                val itemView = it as? View ?: return@let
                if (listener == null) {
                    // Passing null removes any listener left on a reused view.
                    itemView.setOnClickListener(null)
                } else {
                    itemView.setOnClickListener {
                        // The listener receives the position given at bind time.
                        listener.onItemClick(position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return parameterViewProvider.createViewHolder(FormViewFactory.fromItemType(viewType), parent.context)
    }
}
