package eu.fenrifen.mbd.components.transportservice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding2.TransportServiceBinding
import app.widget2.ActionListener
import app.widget2.SelectionModel

/**
 * The transport offer on the shipping screen: a title, the list of what the service covers and
 * the button that asks for a quotation.
 */
class MBDTransportServiceComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding = TransportServiceBinding.inflate(LayoutInflater.from(context), this)
    private var listener: ActionListener? = null

    init {
        orientation = VERTICAL
        binding.requestQuotationButton.setOnClickListener { listener?.onAction() }
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    /**
     * The title comes first, then one line for each item.
     */
    fun setSelectionModel(model: SelectionModel) {
        binding.transportServiceLL.removeAllViews()
        (listOf(model.title) + model.items).forEach { line ->
            binding.transportServiceLL.addView(TextView(context).apply { text = line })
        }
    }
}
