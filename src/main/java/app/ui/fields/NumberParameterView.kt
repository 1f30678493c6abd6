/*
 * Shows a numeric entry field paired with a tappable selector, and reads and writes a
 * FormValue.AddressValue whose PhoneNumber holds the typed number and the shown indicator. The
 * owner assigns key, value and listener, then calls bind to fill the title, number, selector label
 * and helper icon. Each edit reaches afterTextChanged, which updates or creates the AddressValue
 * and reports it through onValueChanged. Taps on the selector container are forwarded with the
 * current key as onGroupSelectorClick, and onNotify is forwarded as onParameterClick. showWarning
 * and hideWarning switch both the input and the selector between the error and normal backgrounds.
 */
package app.ui.fields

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
import app.databinding.NumberParameterBinding
import app.classified.category.PhoneNumber
import app.core.ServiceLocator
import app.util.weakRef
import app.extensions.setTextWithoutWatcher
import app.featuretoggles.FeatureKey
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import app.text.Callback
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.text.TextHolder
import resources.DrawableIds
import keyed.codes.CodeKey
class NumberParameterView(context: Context) : ConstraintLayout(context),
    TextWatcher,
    ParameterItem,
    MBDInfoHelperComponentListener {

    private lateinit var valueTextView: TextView
    private lateinit var valueSelectionView: TextView
    /**
     * Backing store for the listener property; every read and write of listener goes through this
     * weakRef-delegated field.
     */
    private var parameterListener: ParameterListener? by weakRef()
    /**
     * Inflated in the property initializer, so it already exists when init calls initViews;
     * binding then asserts it is non-null.
     */
    private var _binding: NumberParameterBinding? =
        NumberParameterBinding.inflate(LayoutInflater.from(context), this)
    private val binding get() = _binding!!

    init {
        initViews()
    }

    /**
     * Does nothing until a key is set; otherwise asks the listener to open the group selector for
     * that key.
     */
    private fun onSelectClicked(view: View) {
        key?.let { listener?.onGroupSelectorClick(it) }
    }

    private fun initViews() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        valueSelectionView = binding.tvSelectableValue
        valueTextView = binding.etStringValue
        // Limits the keyboard to numbers; bind sets the same type again on every call.
        valueTextView.inputType = InputType.TYPE_CLASS_NUMBER
        valueTextView.addTextChangedListener(this)
        // Caps the entry at 19 characters, so the length filter cuts off longer typing or pasted
        // text.
        valueTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
    }

    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }

    override var listener: ParameterListener?
        get() = parameterListener
        set(value) {
            parameterListener = value
        }

    override fun bind() {
        valueTextView.inputType = InputType.TYPE_CLASS_NUMBER

        // Stops when there is no key or the key has no title, which leaves the number, selector
        // and helper as they were.
        binding.tvTitle.text = key?.title ?: return
        // A value that is not an AddressValue shows as empty text in both the number field and the
        // selector.
        val address = value as? FormValue.AddressValue
        valueTextView.setTextWithoutWatcher(
            this, address?.value?.number ?: ""
        )
        valueSelectionView.text = address?.value?.indicator ?: ""
        binding.selectorContainer.setOnClickListener { onSelectClicked(it) }

        binding.infoHelperComponent.render(
            TextHolder(
                ServiceLocator.repos.labelProvider.getLabel(
                    CodeKey.HelperLabel.key
                )
            )
        )
        binding.infoHelperComponent.listener = this
        // The helper icon shows only when the key names a helper modal type and the HelperIcon
        // feature is on; otherwise it is GONE.
        binding.infoHelperComponent.visibility =
            if ((key?.helperModalType != null) && ServiceLocator.features.isEnabled(FeatureKey.HelperIcon)) View.VISIBLE else View.GONE


    }


    override var value: FormValue? = null
    override var key: ParameterItem2? = null
    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // An existing AddressValue is kept and its PhoneNumber number is overwritten in place;
        // otherwise the text is wrapped in a new PhoneNumber. For example, typing "42" while value
        // is null gives AddressValue(PhoneNumber(null, null, "42")).
        value = (value as? FormValue.AddressValue)?.also {
            it.value.number = text
        } ?: FormValue.AddressValue(PhoneNumber(null, null, text))
        val localKey = key
        val localValue = value
        // Throws if the text changes before a key is assigned; localValue cannot be null here
        // because it was set just above.
        if (localKey == null || localValue == null) {
            throw IllegalStateException("Key is null")
        }
        listener?.onValueChanged(localKey, localValue)
    }

    override fun hideWarning() {
        // INVISIBLE keeps the warning's space, so the row height stays the same when a warning
        // appears or goes away.
        binding.tvWarning.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(
            context,
            DrawableIds.inputBackground
        )
        binding.selectorContainer.background =  ContextCompat.getDrawable(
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
        binding.selectorContainer.background =  ContextCompat.getDrawable(
            context,
            DrawableIds.inputErrorBackground
        )
    }

    /**
     * Enables or disables the number field, the selector text and the selector container together.
     */
    override fun setEnabled(enable: Boolean) {
        valueTextView.isEnabled = enable
        valueSelectionView.isEnabled = enable
        binding.selectorContainer.isEnabled = enable
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
