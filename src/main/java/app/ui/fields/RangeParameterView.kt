/*
 * Edits a numeric min/max range for one form parameter through two number fields, with a clear
 * button, a required marker, a warning line and an optional info helper. The view watches both
 * fields itself. Any edit rebuilds value as a LongRangeValue from both texts and reports it
 * through listener.onValueChanged, while bind writes the value back into the fields through
 * setTextWithoutWatcher. The clear button sends a null value and relies on a later bind to empty
 * the fields. init must run before bind or any edit.
 */
package app.ui.fields

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.databinding.RangeInputBinding
import app.extensions.setTextWithoutWatcher
import app.featuretoggles.FeatureKey
import app.resources.DrawableIds
import app.text.TextHolder
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import keyed.codes.CodeKey

@SuppressLint("SetTextI18n")
class RangeParameterView(context: Context) : ConstraintLayout(context), ParameterItem, TextWatcher, MBDInfoHelperComponentListener {

    private val binding = RangeInputBinding.inflate(LayoutInflater.from(context), this)
    override var key: ParameterItem2? = null
    override var value: FormValue? = null
    private lateinit var valueMinTextView: TextView
    private lateinit var valueMaxTextView: TextView
    override var listener: ParameterListener? = null

    // true when the current value has content
    private fun hasValidValue(): Boolean = value?.hasContent() == true

    /**
     * The fields are not emptied here; they clear when bind next runs with a value that is not a
     * LongRangeValue.
     */
    private fun onClearClick(view: View) {
        this.key?.let { catalogKey ->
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
        this@RangeParameterView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        binding.clearButton.text = ServiceLocator.repos.labelProvider.getLabel(CodeKey.PleaseSelect.key)
        binding.clearButton.setOnClickListener { onClearClick(it) }
        valueMinTextView = binding.etRangeMinValue
        valueMaxTextView = binding.etRangeMaxValue
        // Number class input accepts digits only, so negative bounds cannot be typed.
        valueMinTextView.inputType = InputType.TYPE_CLASS_NUMBER
        valueMaxTextView.inputType = InputType.TYPE_CLASS_NUMBER
        valueMinTextView.addTextChangedListener(this@RangeParameterView)
        valueMaxTextView.addTextChangedListener(this@RangeParameterView)
        // Nineteen digits cover Long.MAX_VALUE, but larger 19-digit numbers such as
        // 9999999999999999999 still parse to null in afterTextChanged.
        valueMinTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
        valueMaxTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
    }

    // bind updates the views from key and value
    override fun bind() {

        binding.etRangeMinValue.hint = ServiceLocator.repos.labelProvider.getLabel(CodeKey.MinHintKey.key)
        binding.etRangeMaxValue.hint = ServiceLocator.repos.labelProvider.getLabel(CodeKey.MaxHintKey.key)

        binding.apply {
            // set required
            tvRequired.visibility = if (key?.required == true) View.VISIBLE else View.GONE

            // update clearButton
            clearButton.isEnabled = hasValidValue()
            // Only a LongRangeValue fills the fields, using its raw input texts rather than the
            // parsed numbers; null or any other value empties both.
            when (val currentValue = value) {
                is FormValue.LongRangeValue -> {
                    valueMinTextView.setTextWithoutWatcher(this@RangeParameterView, currentValue.minInputValue)
                    valueMaxTextView.setTextWithoutWatcher(this@RangeParameterView, currentValue.maxInputValue)
                }
                else -> {
                    valueMinTextView.setTextWithoutWatcher(this@RangeParameterView, "")
                    valueMaxTextView.setTextWithoutWatcher(this@RangeParameterView, "")
                }
            }

            // bind title
            key?.title?.let {
                val subTitle = key?.subtitle()?.let {
                    " ($it)"
                } ?: ""
                tvTitle.text = "$it $subTitle"
            } ?: return

            // Skipped when key or its title is null, because the title block returns from bind.
            infoHelperComponent.render(TextHolder(ServiceLocator.repos.labelProvider.getLabel(CodeKey.DefaultHelperText.key)))
            infoHelperComponent.listener = this@RangeParameterView

            val helperType = key?.helperModalType
            infoHelperComponent.visibility = if (helperType == null || !ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) View.GONE else View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Both fields are read whichever one changed. toLongOrNull turns empty or out-of-range
        // text into null, so min "" and max "500" give null and 500.
        val minValue: Long? = binding.etRangeMinValue.text.toString().toLongOrNull()
        val maxValue: Long? = binding.etRangeMaxValue.text.toString().toLongOrNull()

        // The raw texts are kept next to the parsed numbers so bind can restore exactly what was
        // typed.
        value = FormValue.LongRangeValue(
            minValue, maxValue,
            binding.etRangeMinValue.text.toString(),
            binding.etRangeMaxValue.text.toString()
        )

        val catalogKey = this.key
        val currentValue = this.value
        // value was just assigned a non-null object, so this throws only while key is still null,
        // for example when text changes before the owner sets key.
        if (catalogKey == null || currentValue == null) {
            throw IllegalStateException("Key is null")
        }
        binding.clearButton.isEnabled = hasValidValue()
        listener?.onValueChanged(catalogKey, currentValue)
    }

    override fun hideWarning() {
        binding.apply {
            tvWarning.visibility = View.INVISIBLE
            container.background = ContextCompat.getDrawable(context, DrawableIds.normal)
        }
    }

    override fun showWarning(warning: String) {
        binding.apply {
            tvWarning.text = warning
            tvWarning.visibility = View.VISIBLE
            container.background = ContextCompat.getDrawable(context, DrawableIds.warning)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the container changes; the two input fields and the clear button keep their own
        // enabled state.
        binding.container.isEnabled = enabled
    }

    /**
     * Runs after all property initializers, so binding exists and the lateinit fields are set
     * before any bind.
     */
    init {
        init()
    }
}
