/*
 * Shows a read-only table row: a vertical LinearLayout holding one table component built in
 * initView. bind() applies the key's margins, converted from dp, and renders the key's table
 * attributes. It falls back to an empty model when the key or its attributes are null, so every
 * bind() renders a model. Warnings are ignored, and setEnabled is inherited from View.
 */
package app.ui.fields

import android.content.Context
import android.widget.LinearLayout
import eu.fenrifen.uicomponents.table.MBDTableComponent
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import app.extensions.dpToPx
import app.extensions.dpToPxInt
import app.tablecomponent.MBDTableComponentUIModel
import app.tablecomponent.toUiModel

class TableParameterView(context: Context) : LinearLayout(context), ParameterItem {

    init {
        initView()
    }

    /**
     * Assigned by initView from the init block above. Giving it an initializer would replace that
     * instance after it was already added as a child.
     */
    private lateinit var tableComponent: MBDTableComponent
    override var value: FormValue? = null
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null

    override fun bind() {
        key?.margins?.let {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            val left = context.dpToPxInt(it.left)
            val top = context.dpToPxInt(it.top)
            val right = context.dpToPxInt(it.right)
            val bottom = context.dpToPxInt(it.bottom)
            params.setMargins(left, top, right, bottom)
            layoutParams = params
        }
        val model = key?.tableAttributes?.toUiModel() ?: MBDTableComponentUIModel.empty()
        tableComponent.render(model)
    }

    fun initView() {
        val self = this
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        tableComponent = MBDTableComponent(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        self.addView(tableComponent)
    }

    override fun showWarning(warning: String) {}
    override fun hideWarning() {}
}
