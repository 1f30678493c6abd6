/*
 * Renders a password entry field that keeps its text as a FormValue.StringValue and reports every
 * edit to a ParameterListener under the current key. init runs initViews once to set the clear
 * label, the masked input type, the autofill hint and the toggle click. The owner then sets key,
 * value and listener and calls bind to fill the title, text, clear state and helper icon. The eye
 * toggle switches between masked and plain text. The clear action and onNotify are forwarded to
 * the listener, and isValid, taken from the value's content, decides whether clearing is enabled.
 */
package app.ui.fields

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.PasswordParameterBinding
import app.core.ServiceLocator
import app.extensions.setTextWithoutWatcher
import app.featuretoggles.FeatureKey
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import app.text.Callback
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.TextHolder
import resources.DrawableIds
import resources.ResourceIds
import keyed.codes.CodeKey
class PasswordParameterView(context: Context) :
    ConstraintLayout(context),
    ParameterItem,
    TextWatcher,
    MBDInfoHelperComponentListener {
    private lateinit var valueTextView: TextView

    /**
     * Created during property initialization, before the init block runs, so initViews can already
     * use binding.
     */
    private var _binding: PasswordParameterBinding? =
        PasswordParameterBinding.inflate(LayoutInflater.from(context), this)
    private val binding get() = _binding!!

    init {
        initViews()
    }

    /**
     * False when there is no value; otherwise it follows the value's hasContent.
     */
    private val isValid: Boolean
        get() = value?.hasContent() == true

    /**
     * Only reports a null value for the key to the listener; neither value nor the shown text is
     * changed here.
     */
    private fun onResetClicked(view: View) {
        key?.let { listener?.onValueChanged(it, null) }
    }

    private fun onToggleVisibility(view: View) {
        // Only the exact combination of TEXT and PASSWORD counts as masked, so any other input
        // type is switched to masked.
        if (valueTextView.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            valueTextView.inputType = InputType.TYPE_CLASS_TEXT

            // Move the cursor to the end of the text
            binding.etStringValue.setSelection(binding.etStringValue.text.length)

            binding.ivPasswordToggle.setImageResource(DrawableIds.passwordVisibleIcon)
        } else {
            valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

            // Move the cursor to the end of the text
            binding.etStringValue.setSelection(binding.etStringValue.text.length)

            binding.ivPasswordToggle.setImageResource(DrawableIds.passwordHiddenIcon)
        }
    }
    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }


    fun initViews() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding.tvClear.text = ServiceLocator.repos.labelProvider.getLabel(
            CodeKey.ClearLabel.key
        )

        binding.tvClear.setOnClickListener { onResetClicked(it) }

        valueTextView = findViewById(ResourceIds.etStringValue)
        valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // setAutofillHints exists only from API 26 (O), so older devices get no password hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            valueTextView.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }

        valueTextView.addTextChangedListener(this)

        binding.ivPasswordToggle.setOnClickListener {
            onToggleVisibility(it)
        }
    }

    override fun bind() {
        // The required marker and the clear state update before the title check, so they still
        // apply when bind returns early.
        binding.tvRequired.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.tvClear.isEnabled = isValid
        // Returns when there is no key or no title, which leaves the title, text and helper
        // untouched.
        val name = key?.title ?: return

        val necessity = key?.necessity
        val necessityText = if (necessity != null) " ($necessity)" else ""

        // necessityText already starts with a space, so "Password" with necessity "x" becomes
        // "Password  (x)", and with no necessity it becomes "Password ".
        binding.tvTitle.text = "$name $necessityText"

        valueTextView.setTextWithoutWatcher(this, value?.toString())
        // Hides the clear action only when isResettable is explicitly false; true or null leaves
        // its visibility as it was.
        if (key?.isResettable == false) {
            binding.tvClear.visibility = View.GONE
        }

        binding.infoHelperComponent.render(
            TextHolder(
                ServiceLocator.repos.labelProvider.getLabel(
                    CodeKey.HelperLabel.key
                )
            )
        )
        binding.infoHelperComponent.listener = this
        binding.infoHelperComponent.visibility =
            if ((key?.helperModalType != null) && ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) View.VISIBLE else View.GONE
    }
    override var value: FormValue? = null
    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // The same text fills both StringValue arguments, replacing any earlier value object.
        value = FormValue.StringValue(text, text)
        val localKey = key
        val localValue = value
        // Throws if the text changes before a key is assigned; the value cannot be null here
        // because it was just set.
        if(localKey == null || localValue == null) {
            throw IllegalStateException("Key is null")
        }
        // Re-evaluates isValid against the new value, so the clear action follows the current text
        // before the listener hears of it.
        binding.tvClear.isEnabled = isValid
        listener?.onValueChanged(localKey,localValue)
    }

    override fun hideWarning() {
        // INVISIBLE rather than GONE keeps the warning's space, so the layout height does not
        // change.
        binding.tvWarning.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(
            context,
            DrawableIds.inputBackground
        )
    }


    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(
            context,
            DrawableIds.inputErrorBackground
        )
    }

    override fun setEnabled(enable: Boolean) {
        valueTextView.isEnabled = enable
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
}
