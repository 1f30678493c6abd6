/*
 * Shows a boolean form field as a labelled row with a tappable checkbox image, a required marker,
 * an optional info-helper icon and a warning line. The owner sets key, value and listener, then
 * calls bind(), which reads value to choose the checked or unchecked drawable. Tapping the image
 * reports the inverted value through onValueChanged without redrawing; the new state appears only
 * once bind() runs again. Tapping the helper icon reaches onNotify, which forwards to
 * onParameterClick.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import keyed.codes.CodeKey
import app.core.ServiceLocator
import app.databinding.BooleanRowBinding
import app.featuretoggles.FeatureKey
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import resources.DrawableIds
import app.text.TextHolder
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.WarningCapable

class BooleanParameterView(context: Context) : ConstraintLayout(context), ParameterItem, MBDInfoHelperComponentListener {

    /**
     * Must stay above the init block, because property initializers and init blocks run in
     * declaration order and initView reads binding.
     */
    private val binding = BooleanRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        initView()
    }

    private var checked = false

    private lateinit var valueImageView: ImageView

    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    override var value: FormValue? = null

    /**
     * Does nothing while key is null; checked is not changed here, so repeated taps before the
     * next bind() all send the same value.
     */
    private fun onValueClick(view: View) {
        key?.let { key ->
            value = FormValue.BooleanValue(!checked)
            listener?.onValueChanged(key, value)
        }
    }

    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }

    fun initView() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        valueImageView = binding.cbBoolean
        valueImageView.setOnClickListener { onValueClick(it) }
    }

    override fun bind() {
        binding.label.text = key?.label
        binding.requiredMarker.visibility = if (key?.required == true) VISIBLE else GONE
        key?.let {
            // A null value, or any value that is not a BooleanValue, shows as unchecked.
            checked = (value as? FormValue.BooleanValue)?.value ?: false
            valueImageView.background =
                ContextCompat.getDrawable(context, if (checked) DrawableIds.checked else DrawableIds.unchecked)
        }
        binding.infoHelperComponent.render(
            TextHolder(ServiceLocator.resources.textResource.getLabel(CodeKey.HelperGroup.key))
        )
        binding.infoHelperComponent.listener = this
        // Shown only when the key has a helper modal type and the HelperIcon feature is enabled.
        binding.infoHelperComponent.visibility =
            if (key?.helperModalType != null && ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) VISIBLE else GONE
    }

    override fun showWarning(warning: String) {
        binding.warningText.text = warning
        binding.warningText.visibility = VISIBLE
    }

    /**
     * INVISIBLE keeps the warning line's space, unlike GONE.
     */
    override fun hideWarning() {
        binding.warningText.visibility = INVISIBLE
    }

    // Only the checkbox image is toggled; the row itself is left as it is.
    override fun setEnabled(enable: Boolean) {
        valueImageView.isEnabled = enable
    }
}
