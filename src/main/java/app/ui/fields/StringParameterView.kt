/*
 * Edits a text parameter as a single URI-style line. Each edit becomes a UriValue in value and is
 * reported to the listener. bind() writes key and value back into the label, asterisk, clear
 * button and text field, passing this view as the watcher to setTextWithoutWatcher. The clear
 * button reports a null value to the listener but leaves the text and value here unchanged until
 * the owner rebinds. showWarning and hideWarning swap the message and the field's background.
 */
package app.ui.fields

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.databinding.FragmentEmailChangeBinding
import app.extensions.setTextWithoutWatcher
import app.featuretoggles.FeatureKey
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.TextHolder
import keyed.codes.CodeKey

class StringParameterView(context: Context) : ConstraintLayout(context),
    ParameterItem,
    TextWatcher,
    MBDInfoHelperComponentListener {
    override var listener: ParameterListener? = null
    private val binding = FragmentEmailChangeBinding.inflate(LayoutInflater.from(context), this)
    override var key: ParameterItem2? = null
    override var value: FormValue? = null
    private lateinit var valueTextView: TextView

    init {
        init()
    }

    /**
     * This is true only when value exists and its hasContent() returns true, and it decides
     * whether the clear button is enabled.
     */
    private val hasValidValue: Boolean
        get() = value?.hasContent() ?: false

    private fun onClearClicked(view: View) {
        key?.let { listener?.onValueChanged(it, null) }
    }

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        binding.clearButton.text = LabelProvider.getLabel(
            CodeKey.ParameterStringKeys.key
        )
        binding.clearButton.setOnClickListener(::onClearClicked)
        valueTextView = binding.etStringValue
        // Combining TYPE_CLASS_TEXT with the URI variation asks the keyboard for a URL-friendly
        // layout.
        valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        valueTextView.addTextChangedListener(this)
    }

    override fun bind() {
        val key = key
        binding.labelView.text = key?.hint
        binding.asterisk.visibility = if (key?.required == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The clear button follows the value present at bind time, and afterTextChanged keeps it
        // in step after each edit.
        binding.clearButton.isEnabled = hasValidValue
        valueTextView.setTextWithoutWatcher(
            watcher = this,
            text = value?.toString()
        )
        val infoText = LabelProvider.getLabel(
            CodeKey.HelperStringKeys.key
        )
        binding.infoHelperComponent.render(
            TextHolder(infoText)
        )
        binding.infoHelperComponent.listener = this
        binding.infoHelperComponent.visibility =
            if (key?.helperModalType != null && ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }

    override fun setEnabled(enable: Boolean) {
        valueTextView.isEnabled = enable
    }

    override fun afterTextChanged(s: Editable?) {
        val stringValue = s.toString()
        // If Uri.parse throws, the value still keeps the raw string with a null uri, so the typed
        // text is not dropped.
        val uri = try {
            Uri.parse(stringValue)
        } catch (e: Exception) {
            null
        }
        value = FormValue.UriValue(uri, stringValue)
        val key = key
        val value = value
        // value was assigned just above, so only a missing key reaches this throw. Any text change
        // that fires the watcher before key is set throws here.
        if (key == null || value == null) {
            throw IllegalStateException("Key is null")
        }
        binding.clearButton.isEnabled = hasValidValue
        listener?.onValueChanged(key, value)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun hideWarning() {
        binding.warningText.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, DrawableIds.inputBackground)
    }

    override fun showWarning(warning: String) {
        binding.warningText.text = warning
        binding.warningText.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, DrawableIds.inputErrorBackground)
    }
}
