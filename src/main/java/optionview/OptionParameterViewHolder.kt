package optionview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.fields.KeyedValueView

/**
 * Holds one option parameter row; the view is also the [KeyedValueView] that the manager binds.
 */
class OptionParameterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val parameterView: KeyedValueView? = view as? KeyedValueView
}
