/*
 * Shows a form row for entering a numeric minimum and maximum, and reports each edit to the
 * listener as a FormValue.FloatRangeValue for the row's key. The owner sets key, value and
 * listener, then calls bind. bind sets hints, the title and the required marker, and copies a
 * stored range into both fields through setTextWithoutWatcher, passing this view as the watcher.
 * Typing in either field rebuilds the whole range from both fields' text. The reset link and the
 * info helper call back through the listener, and showWarning and hideWarning swap the container's
 * background.
 */
package app.ui.fields

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import keyed.codes.CodeKey
import app.core.ServiceLocator
import app.databinding.RangeInputBinding
import app.extensions.setTextWithoutWatcher
import app.featuretoggles.FeatureKey
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.TextHolder
import resources.DrawableIds

class RangeInputView(context: Context) : ConstraintLayout(context), ParameterItem, TextWatcher, MBDInfoHelperComponentListener {
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    override var value: FormValue? = null

    /**
     * Inflated lazily but first touched in initViews during construction, with this layout as the
     * parent.
     */
    private val binding by lazy { RangeInputBinding.inflate(LayoutInflater.from(context), this) }
    private lateinit var minValueView: TextView
    private lateinit var maxValueView: TextView

    init {
        initViews()
    }

    private fun hasValidValue(): Boolean {
        return value?.hasContent() == true
    }

    private fun onResetClick(it: View) {
        // Sends a null value for this key. The fields are not cleared here and change only when
        // bind runs again with a new value.
        key?.let { listener?.onValueChanged(it, null) }
    }

    /**
     * Called by the info helper component once bind has made this view its listener. It forwards a
     * parameter click for this key.
     */
    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }

    fun initViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.tvReset.text = ServiceLocator.repos.translations.resolve(CodeKey.Reset.key)
        binding.tvReset.setOnClickListener(::onResetClick)

        minValueView = binding.etRangeMinValue
        maxValueView = binding.etRangeMaxValue

        // Both fields accept decimal numbers and have no sign flag, so the keyboard offers no
        // minus sign.
        minValueView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        maxValueView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        // One watcher serves both fields, because afterTextChanged reads both fields' text rather
        // than the Editable it is given.
        minValueView.addTextChangedListener(this)
        maxValueView.addTextChangedListener(this)
    }

    override fun bind() {
        binding.etRangeMinValue.hint = ServiceLocator.repos.translations.resolve(CodeKey.MinHint.key)
        binding.etRangeMaxValue.hint = ServiceLocator.repos.translations.resolve(CodeKey.MaxHint.key)
        binding.tvRequired.visibility = if (key?.required == true) VISIBLE else GONE
        // The reset link is enabled only when the current value reports content.
        binding.tvReset.isEnabled = hasValidValue()
        // Any value that is not a range, including null, empties both fields.
        when (val value = value) {
            is FormValue.FloatRangeValue -> {
                minValueView.setTextWithoutWatcher(this, value.minInputValue)
                maxValueView.setTextWithoutWatcher(this, value.maxInputValue)
            }
            else -> {
                minValueView.setTextWithoutWatcher(this, "")
                maxValueView.setTextWithoutWatcher(this, "")
            }
        }

        // When the key or its label is null, bind returns here, and the info helper is neither
        // rendered nor shown or hidden.
        key?.label?.let {
            binding.tvTitle.text = "${it} ${key?.unit?.let {
                " ($it)"
            } ?: ""}"
        } ?: return

        binding.infoHelperComponent.render(TextHolder(ServiceLocator.repos.translations.resolve(CodeKey.HelperInfo.key)))
        binding.infoHelperComponent.listener = this
        // The helper is visible only when the key has a helper modal type and the HelperIcon
        // feature is enabled.
        binding.infoHelperComponent.visibility = if (key?.helperModalType == null || ServiceLocator.features.isEnabled(FeatureKey.HelperIcon) == false) GONE else VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Text that does not parse, such as an empty field, gives a null bound, while the raw text
        // is kept next to it. Typing "5" as the minimum with the maximum empty yields
        // FloatRangeValue(5.0, null, "5", "").
        val minValue = binding.etRangeMinValue.text.toString().toFloatOrNull()
        val maxValue = binding.etRangeMaxValue.text.toString().toFloatOrNull()
        value = FormValue.FloatRangeValue(minValue, maxValue, binding.etRangeMinValue.text.toString(), binding.etRangeMaxValue.text.toString())

        // Editing before a key is assigned throws IllegalStateException instead of reporting a
        // change.
        val key = checkNotNull(key) { "Key is null" }
        val currentValue = checkNotNull(value) { "Key is null" }
        binding.tvReset.isEnabled = hasValidValue()
        listener?.onValueChanged(key, currentValue)
    }

    override fun setEnabled(enable: Boolean) {
        binding.rangeInputContainer.isEnabled = enable
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = VISIBLE
        // The error background goes on the container that wraps both fields. hideWarning restores
        // the normal background and uses INVISIBLE, so the warning keeps its space.
        binding.rangeInputContainer.background = ContextCompat.getDrawable(context, DrawableIds.inputBackgroundError)
    }

    override fun hideWarning() {
        binding.tvWarning.visibility = INVISIBLE
        binding.rangeInputContainer.background = ContextCompat.getDrawable(context, DrawableIds.inputBackground)
    }
}
