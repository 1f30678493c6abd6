/*
 * Shows one selectable form parameter as a row with a title, a required marker, the current value
 * text, a warning line and an optional info helper. The owner sets key and value and calls bind to
 * fill the views. Tapping label2 sends a null value to listener.onValueChanged, and tapping the
 * helper sends the key through onNotify as a parameter click. Warnings are toggled separately
 * through showWarning and hideWarning.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.databinding.InfoHelperImageBinding
import app.featuretoggles.FeatureKey
import app.resources.DrawableIds
import app.text.TextHolder
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import keyed.codes.CodeKey

class SelectableParameterView(context: Context) : ConstraintLayout(context), ParameterItem, MBDInfoHelperComponentListener {

    override var listener: ParameterListener? = null
    private val binding = InfoHelperImageBinding.inflate(LayoutInflater.from(context), this)
    override var key: ParameterItem2? = null
    override var value: FormValue? = null
    private lateinit var valueTextView: TextView

    // true when the current value has content
    private fun hasValidValue(): Boolean = value?.hasContent() == true

    // onSelectClick is called when label2 is tapped
    private fun onSelectClick(view: View) {
        this.key?.let { catalogKey ->
            binding.label2.isEnabled = hasValidValue()
            listener?.onValueChanged(catalogKey, null)
        }
    }

    // forwards the key to the listener
    override fun onNotify() {
        this.key?.let { catalogKey ->
            listener?.onParameterClick(catalogKey)
        }
    }

    // init sets layout parameters and binds events
    fun init() {
        this@SelectableParameterView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        binding.label2.text = ServiceLocator.repos.labelProvider.getLabel(CodeKey.PleaseSelect.key)
        binding.label2.setOnClickListener { onSelectClick(it) }
        // valueTextView must be set here before bind, which writes the value text into it.
        valueTextView = binding.label4
    }

    // bind updates the views from key and value
    override fun bind() {
        binding.apply {
            // set required
            label1.visibility = if (key?.required == true) View.VISIBLE else View.GONE

            // update label2
            label2.isEnabled = hasValidValue()

            // update value text
            valueTextView.text = value?.toString() ?: ""

            // bind title
            key?.title?.let {
                val subTitle = key?.subtitle()?.let {
                    " ($it)"
                } ?: ""
                label3.text = "$it $subTitle"

                // hide label2 when the key marks it hidden
                if (key?.isLabelVisible() == false) {
                    // Nothing in this class sets label2 back to VISIBLE, so once hidden it stays
                    // gone for later binds of this same view.
                    label2.visibility = View.GONE
                }

            } ?: return

            // Reached only when key and its title are non-null; otherwise the title block returns
            // from bind.
            infoHelperComponent.render(TextHolder(ServiceLocator.repos.labelProvider.getLabel(CodeKey.DefaultHelperText.key)))
            infoHelperComponent.listener = this@SelectableParameterView

            val helperType = key?.helperModalType
            // Visible only when helperModalType is set and the HelperIcon feature is enabled.
            infoHelperComponent.visibility = if (helperType == null || !ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) View.GONE else View.VISIBLE

        }
    }

    override fun hideWarning() {
        binding.apply {
            label5.visibility = View.INVISIBLE
            container.background = ContextCompat.getDrawable(context, DrawableIds.normal)
        }

    }

    override fun showWarning(warning: String) {
        binding.apply {
            label5.text = warning
            label5.visibility = View.VISIBLE
            container.background = ContextCompat.getDrawable(context, DrawableIds.warning)
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        // Only the container changes; label2 keeps its own enabled state and so its click
        // handling.
        binding.container.isEnabled = isEnabled
    }

    /**
     * Runs after the property initializers, so binding is ready and valueTextView is assigned
     * before bind.
     */
    init {
        init()
    }
}
