/*
 * Shows one numeric form parameter as a digits-only input with a title, an edit button, a warning
 * line and an optional helper icon. The owner sets key, value and listener and then calls bind,
 * which fills the view from them. Typing rebuilds value through afterTextChanged and reports it
 * with onValueChanged. The edit button reports the key with a null value, and the helper icon
 * reports onParameterClick.
 */
package app.ui.fields

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import app.core.ServiceLocator
import app.databinding.FragmentEmailChangeBinding
import app.extensions.appendCurrencyCode
import app.extensions.setTextWithoutWatcher
import app.featuretoggles.FeatureKey
import app.resources.DrawableIds
import app.text.TextHolder
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import keyed.codes.CodeKey

class NumericFieldView(context: Context) : ConstraintLayout(context), ParameterItem, TextWatcher, MBDInfoHelperComponentListener {

    /**
     * Declared above the init block, so it is already inflated when setUp runs.
     */
    private val binding = FragmentEmailChangeBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var valueTextView: TextView
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    override var value: FormValue? = null

    init {
        setUp()
    }

    /**
     * False when value is null or hasContent returns false; this controls whether the edit button
     * is enabled.
     */
    private fun isValueValid(): Boolean {
        return value?.hasContent() == true
    }

    private fun onEditClicked(view: View) {
        key?.also {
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

        binding.btnEdit.text = ServiceLocator.repos.textResource.getLabel(CodeKey.ValueLabel.key)
        binding.btnEdit.setOnClickListener {
            onEditClicked(it)
        }

        valueTextView = binding.etStringValue
        valueTextView.inputType = InputType.TYPE_CLASS_NUMBER
        valueTextView.addTextChangedListener(this)
        // Caps input at 19 digits, the length of Long.MAX_VALUE. A 19-digit entry above that
        // value, such as 9999999999999999999, still passes the filter but parses to a null number.
        valueTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
    }

    override fun bind() {
        binding.etStringValue.inputType = InputType.TYPE_CLASS_NUMBER

        val parameterVisible = key?.visible == true
        binding.tvHint.visibility = if (parameterVisible) View.VISIBLE else View.GONE
        binding.btnEdit.isEnabled = isValueValid()

        // With no label, bind stops here, so the title, the text, the edit button visibility and
        // the helper icon keep their earlier state.
        val label = key?.label ?: return
        // The unit, if present, follows the label in parentheses
        val unit = key?.unit
        val unitText = if (unit != null) " ($unit)" else ""
        binding.tvStringTitle.text = "$label $unitText"


        if (key?.showCurrency == true) {
            val currency = ServiceLocator.repos.sessionStore.session?.selectedAccount?.account?.currency
            currency?.let {
                binding.tvStringTitle.appendCurrencyCode(it)
            }
        }

        // Passes this view as the watcher. If afterTextChanged ran here, it would replace value
        // and report it back through onValueChanged.
        valueTextView.setTextWithoutWatcher(this, value?.toString())

        // Only an explicit false hides the edit button. A null isFixed leaves it as it is, and
        // nothing here shows it again.
        if (key?.isFixed == false) {
            binding.btnEdit.visibility = View.GONE
        }

        binding.infoHelperComponent.render(
            textHolder = TextHolder(
                ServiceLocator.repos.textResource.getLabel(CodeKey.HelperText.key)
            )
        )
        binding.infoHelperComponent.listener = this

        // The helper icon is shown only when the parameter has a helperModalType and the
        // HelperIcon feature is enabled.
        binding.infoHelperComponent.visibility = if (key?.helperModalType == null || !ServiceLocator.features.isEnabled(
                FeatureKey.HelperIcon)) GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // The raw text is kept even when it does not parse: "42" gives 42, and "" gives a null
        // number.
        value = FormValue.LongValue(text.toLongOrNull(), text)
        // value was just assigned, so only a null key reaches this throw.
        if (key == null || value == null) throw IllegalStateException("Key is null")
        binding.btnEdit.isEnabled = isValueValid()
        listener?.onValueChanged(key!!, value!!)
    }

    override fun hideWarning() {
        // INVISIBLE keeps the warning's space, so the layout does not shift when the warning
        // toggles.
        binding.tvWarning.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, DrawableIds.inputDefault)
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, DrawableIds.inputError)
    }

    override fun setEnabled(enable: Boolean) {
        valueTextView.isEnabled = enable
    }
}
