/*
 * Shows a form row with a single numeric field, and reports each edit to the listener as a
 * FormValue.FloatValue for the row's key. The owner sets key, value and listener, then calls bind.
 * bind fills the required marker, the title with an optional unit and currency code, and the field
 * text, then sets up the info helper. Every text change rebuilds the value from the typed text.
 * The reset link and the info helper call back through the listener, and warnings recolour the
 * input field itself.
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
import app.databinding.FragmentEmailChangeBinding
import app.extensions.appendCurrencyCode
import app.extensions.setTextWithoutWatcher
import app.featuretoggles.FeatureKey
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.TextHolder
import resources.DrawableIds

class StringInputView(context: Context) : ConstraintLayout(context), ParameterItem, TextWatcher, MBDInfoHelperComponentListener {

    /**
     * Inflated lazily but first touched in initViews during construction, with this layout as the
     * parent.
     */
    private val binding by lazy {
        FragmentEmailChangeBinding.inflate(LayoutInflater.from(context), this)
    }
    private lateinit var valueView: TextView
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    override var value: FormValue? = null

    init {
        initViews()
    }

    private fun hasValidValue(): Boolean {
        return value?.hasContent() == true
    }

    private fun onResetClick(it: View) {
        key?.let { listener?.onValueChanged(it, null) }
    }

    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }

    fun initViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.tvReset.text = ServiceLocator.repos.translations.resolve(CodeKey.Reset.key)
        binding.tvReset.setOnClickListener(::onResetClick)
        valueView = binding.etStringValue
        // Input is limited to decimal numbers without a sign flag.
        valueView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        valueView.addTextChangedListener(this)
    }

    override fun bind() {
        binding.tvRequired.visibility = if (key?.required == true) VISIBLE else GONE
        binding.tvReset.isEnabled = hasValidValue()
        // A null key or label ends bind here, so the currency code, the field text and the info
        // helper are left as they were.
        key?.label?.let {
            binding.tvStringTitle.text = "${it} ${key?.unit?.let {
                " ($it)"
            } ?: ""}"
        } ?: return

        // The currency code is appended only when the key asks for it and a current session has a
        // selected account with a currency. Otherwise the title stays as set above.
        if (key?.showCurrency == true) {
            val session = ServiceLocator.repos.sessions.currentSession
            session?.selectedAccount?.account?.currency?.let { currency ->
                binding.tvStringTitle.appendCurrencyCode(currency)
            }
        }

        // The field shows the value's toString, and this view is passed as the watcher to
        // setTextWithoutWatcher.
        valueView.setTextWithoutWatcher(this, value?.toString())
        binding.infoHelperComponent.render(TextHolder(ServiceLocator.repos.translations.resolve(CodeKey.HelperInfo.key)))
        binding.infoHelperComponent.listener = this
        binding.infoHelperComponent.visibility = if (key?.helperModalType == null || ServiceLocator.features.isEnabled(FeatureKey.HelperIcon) == false) GONE else VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val input = s.toString()
        // Text that does not parse gives a null number but keeps the raw text: "12.5" becomes
        // FloatValue(12.5, "12.5"), and an empty field becomes FloatValue(null, "").
        value = FormValue.FloatValue(input.toFloatOrNull(), input)
        // Editing before a key is assigned throws IllegalStateException.
        val key = checkNotNull(key) { "Key is null" }
        val currentValue = checkNotNull(value) { "Key is null" }
        binding.tvReset.isEnabled = hasValidValue()
        listener?.onValueChanged(key, currentValue)
    }

    override fun setEnabled(enable:Boolean) {
        // Only the input field is enabled or disabled. The reset link and the info helper are not
        // affected.
        valueView.isEnabled = enable
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = VISIBLE
        valueView.background = ContextCompat.getDrawable(context, DrawableIds.inputBackgroundError)
    }

    override fun hideWarning() {
        binding.tvWarning.visibility = INVISIBLE
        valueView.background = ContextCompat.getDrawable(context, DrawableIds.inputBackground)
    }
}
