/*
 * Shows the parameters of a ParameterSelector in a RecyclerView, one row per parameter. The view
 * type comes from each parameter's type through FormViewFactory, which also builds the holder. On
 * bind, parameter holders are filled by the selector, while plain rows show the title as text or
 * as a clear button. Taps go to a listener that is held weakly.
 */
package app.quotation.request

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R
import app.classified.price.ParameterType
import button.ButtonComponentUiModel
import app.parameters.ParameterSelector
import app.ui.fields.FormViewFactory
import app.ui.fields.ParameterViewHolder
import app.ui.fields.PlainViewHolder
import app.util.weakRef
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.text.MBDTextComponent
import textcomponent.TextComponentUiModel
import textcomponent.TextStyle

class RequestQuotationAdapter(
    private val parameterViewManager: ParameterSelector,
    private val parameterViewProvider: FormViewFactory,
    listener: RequestQuotationAdapterListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface RequestQuotationAdapterListener {
        fun onParameterClicked(position: Int)
        fun onParameterCleared()
    }

    /**
     * Held through weakRef. Once the listener is gone, each bind removes the click handler.
     */
    private var listener: RequestQuotationAdapterListener? by weakRef()

    init {
        this.listener = listener
    }

    override fun getItemCount(): Int = parameterViewManager.count

    override fun getItemViewType(position: Int): Int {
        val parameter = parameterViewManager.getParameters()[position]
        return FormViewFactory.toItemType(parameter.type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val parameterViewHolder = (holder as? ParameterViewHolder)
        val parameterView = parameterViewHolder?.item
        if (parameterViewHolder != null && parameterView != null) {
            parameterViewManager.bindParameterView(position, parameterView)
            // LIST_CATEGORY rows get no click handler set here.
            if (parameterView is View && parameterViewManager.getParameters()[position].type != ParameterType.LIST_CATEGORY) {
                val listener = this.listener ?: run {
                    parameterView.setOnClickListener(null)
                    return
                }
                // The handler captures the position at bind time and ignores a tap if the holder
                // has since moved, for example after an insertion above it and before the next
                // rebind.
                parameterView.setOnClickListener { view: View ->
                    if (parameterViewHolder.absoluteAdapterPosition == position) {
                        listener.onParameterClicked(position)
                    }
                }
            }
        } else if (holder is PlainViewHolder) {
            val itemView = holder.itemView
            if (itemView is MBDTextComponent) {
                // A null title shows as empty text.
                itemView.bindUiModel(TextComponentUiModel(parameterViewManager.getParameters()[position].title.orEmpty(), TextStyle.Body1))
            } else if (itemView is MBDButtonComponent) {
                itemView.bind(ButtonComponentUiModel(
                    parameterViewManager.getParameters()[position].title,
                    R.color.colorPrimary,
                    R.color.colorPrimary_alpha_50))
                // A tap on the button reports onParameterCleared, which takes no position.
                val listener = listener ?: run {
                    itemView.setOnClickListener(null)
                    return
                }
                itemView.setOnClickListener { _: View ->
                    if (holder.absoluteAdapterPosition == position) {
                        listener.onParameterCleared()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reverses getItemViewType's mapping so the factory receives the item type again.
        val itemTypeForLayout = FormViewFactory.fromItemType(viewType)
        return parameterViewProvider.createViewHolder(itemTypeForLayout, parent.context)
    }
}
