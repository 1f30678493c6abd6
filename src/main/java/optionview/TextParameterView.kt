/*
 * Edits a numeric OptionParameter in a decimal text field, with a title, a mandatory asterisk and
 * a unit label. The view registers itself as the field's TextWatcher, so each edit becomes an
 * OptionValue.FloatValue that holds both the parsed number and the raw text. That value is
 * reported to a weakly held listener. bind writes the stored value back without the watcher, so
 * filling the field is not reported as a user change.
 */
package optionview

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.core.ServiceLocator
import app.databinding.ViewTextParameterBinding
import app.extensions.setTextWithoutWatcher
import app.option.OptionParameter
import app.option.OptionValue
import app.ui.fields.KeyedValueView
import app.ui.fields.ParameterItemListener
import ui.DrawableIds
import ui.ResourceIds
import app.util.weakRef

class TextParameterView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context), KeyedValueView, TextWatcher {

    override var key: OptionParameter? = null
    override var value: OptionValue? = null
    override var listener: ParameterItemListener? by weakRef()

    private val binding: ViewTextParameterBinding = ViewTextParameterBinding.inflate(LayoutInflater.from(context), this)
    private var editText: EditText? = null

    init {
        initViews()
    }

    fun initViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        editText = findViewById(ResourceIds.editText)
        // Accepts digits and a decimal point; no sign flag is set.
        editText?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editText?.addTextChangedListener(this)
    }

    override fun bind() {
        binding.asterisk.isVisible = key?.isMandatory == true
        key?.key?.let{
            binding.title.text = it
        } ?: return
        // Selected keys show the current account's currency symbol, which may be null along the
        // chain; other keys show a percent sign.
        binding.unit.text = if (key?.isSelected == true) ServiceLocator.repos.sessionRepository.session?.selectedAccount?.account?.currency?.symbol else "%"
        editText?.let { it.setTextWithoutWatcher(this, value?.toString()) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val string = s.toString()
        // Text that does not parse, such as an empty field or a lone ".", stores a null number
        // alongside the raw string.
        value = OptionValue.FloatValue(string.toFloatOrNull(), string)
        val currentKey = key
        val currentValue = value
        // Typing while key is null throws instead of reporting.
        if (currentKey == null || currentValue == null) throw IllegalStateException("Key is null")
        listener?.onItemChanged(currentKey, currentValue)
    }

    override fun setEnabled(enabled: Boolean) {
        // Swaps the background drawable and the field's enabled flag together; the container
        // view's own enabled state is not changed here.
        if (enabled) editText?.background = ContextCompat.getDrawable(context, DrawableIds.inputEnabled)
        else editText?.background = ContextCompat.getDrawable(context, DrawableIds.inputDisabled)
        editText?.isEnabled = enabled
    }
}
