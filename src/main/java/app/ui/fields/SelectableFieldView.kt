/*
 * Shows one parameter whose value is displayed in a read-only label rather than typed. Tapping the
 * value label reports the key with a null value, and the helper icon reports onParameterClick.
 * bind refreshes the label's enabled state and the value text from key and value. Warnings are
 * drawn on the surrounding container rather than on the value text.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import app.core.ServiceLocator
import app.databinding.InfoHelperImageBinding
import app.featuretoggles.FeatureKey
import app.resources.DrawableIds
import app.text.TextHolder
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import keyed.codes.CodeKey

class SelectableFieldView(context: Context) : ConstraintLayout(context), ParameterItem, MBDInfoHelperComponentListener {

    /**
     * Must be initialized before the init block calls setUp, which reads it.
     */
    private val binding = InfoHelperImageBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var valueTextView: TextView
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    override var value: FormValue? = null

    init {
        setUp()
    }

    private fun isValueValid(): Boolean {
        return value?.hasContent() == true
    }

    private fun onEditClicked(view: View) {
        key?.also {
            // Re-checks the current value before reporting, so the label is disabled while value
            // is null or empty.
            binding.label2.isEnabled = isValueValid()
            listener?.onValueChanged(it, null)
        }
    }

    override fun onNotify() {
        key?.also {
            listener?.onParameterClick(it)
        }
    }

    fun setUp() {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val resText = ServiceLocator.repos.textResource
        binding.label2.text = resText.getLabel(CodeKey.ValueLabel.key)
        // The same label that shows the ValueLabel text acts as the edit control.
        binding.label2.setOnClickListener { view -> onEditClicked(view) }

        valueTextView = binding.label4
    }

    override fun bind() {
        val parameterVisible = key?.visible == true
        binding.label1.visibility = if (parameterVisible) View.VISIBLE else View.GONE
        binding.label2.isEnabled = isValueValid()
        // This is set before the label check below, so the value text is refreshed even when bind
        // returns early.
        valueTextView.text = value?.toString() ?: ""

        // With no label, the title and the helper icon are left untouched.
        val label = key?.label ?: return
        // The unit, if present, follows the label in parentheses
        val unit = key?.unit
        val unitText = if (unit != null) " ($unit)" else ""
        binding.label3.text = "$label $unitText"

        binding.infoHelperComponent.render(
            textHolder = TextHolder(
                ServiceLocator.repos.textResource.getLabel(CodeKey.HelperText.key)
            )
        )

        binding.infoHelperComponent.listener = this
        // Visible only when helperModalType is set and the HelperIcon feature is enabled.
        binding.infoHelperComponent.visibility = if (key?.helperModalType == null ||
            !ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) GONE else View.VISIBLE
    }

    override fun hideWarning() {
        binding.label5.visibility = View.INVISIBLE
        binding.container.background = ContextCompat.getDrawable(context, DrawableIds.inputDefault)
    }

    override fun showWarning(warning: String) {
        binding.label5.text = warning
        binding.label5.visibility = View.VISIBLE

        binding.container.background = ContextCompat.getDrawable(context, DrawableIds.inputError)
    }

    override fun setEnabled(enable: Boolean) {
        // Only the container is toggled; the label's own enabled state stays as bind set it.
        binding.container.isEnabled = enable
    }
}
