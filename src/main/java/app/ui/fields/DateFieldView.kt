/*
 * A date-entry form row: it shows a field's title, a required marker, the current value and a
 * clear action, and opens a date picker dialog when the value text is clicked or gains focus. The
 * host sets key, value and listener, then calls bind() to draw them. A picked date comes back
 * through onDatePicked, which rebuilds value, refreshes the clear action and the value text, and
 * reports to listener.onValueChanged. The clear action reports a null value without touching value
 * here. showWarning and hideWarning swap the warning text's visibility and the container
 * background.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.datepicker.DatePickerFragmentListener
import app.datepicker.DatePickerFragment
import app.featuretoggles.FeatureKey
import app.text.TextHolder
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.util.DateUtils
import app.databinding.InfoHelperImageBinding
import keyed.codes.CodeKey
import res.DrawableIds
import java.util.Date

class DateFieldView(context: Context) : ConstraintLayout(context), ParameterItem, DatePickerFragmentListener,
    MBDInfoHelperComponentListener {

    override var listener: ParameterListener? = null
    private val binding = InfoHelperImageBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Assigned by setupViews, which init runs, so it is set before any other call.
     */
    private lateinit var valueTextView: TextView

    override var value: FormValue? = null
    override var key: ParameterItem2? = null

    init {
        setupViews()
    }

    /**
     * False for a null value as well as for one without content; this decides whether the clear
     * action is enabled.
     */
    private fun hasValue(): Boolean {
        return value?.hasContent() == true
    }

    /**
     * Clear action: reports a null value for the current key, and with no key or no listener
     * nothing happens.
     */
    private fun onPickerClicked(
        it: View
    ) {
        key?.let { listener?.onValueChanged(it, null) }

    }

    private fun onValueClicked(it: View) {
        showDatePicker()
    }

    private fun onValueFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            showDatePicker()
        }
    }

    /**
     * Only a DateValue prefills the picker, and with no listener or fragment manager no dialog is
     * shown.
     */
    private fun showDatePicker() {
        val date = (value as? FormValue.DateValue)?.value
        val fragmentManager = listener?.fragmentManager
        if (fragmentManager != null) {
            DatePickerFragment.newInstance(
                date = date
            ).apply {
                this.listener = this@DateFieldView
            }.show(fragmentManager, "DatePickerFragment")
        }
    }

    fun setupViews() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        binding.label2.text = LabelProvider.getLabel(CodeKey.ClearValue.key)
        binding.label2.setOnClickListener(::onPickerClicked)
        valueTextView = binding.label4
        valueTextView.setOnClickListener(::onValueClicked)
        valueTextView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onValueFocusChanged(v, hasFocus)
        }
    }

    override fun bind() {
        binding.label1.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.label2.isEnabled = hasValue()
        // With no title, bind stops here and leaves the texts, the clear action's visibility and
        // the helper icon as they were.
        val title = key?.title ?: return
        val unit = key?.unit?.let { " ($it)" } ?: ""
        binding.label3.text = "$title $unit"
        binding.label4.text = value?.toString()
        // This only hides the clear action; nothing in bind makes it visible again.
        key?.let { f ->
            if (f.isResettable == false) {
                binding.label2.visibility = View.GONE
            }
        }
        binding.infoHelperComponent.render(
            TextHolder(LabelProvider.getLabel(CodeKey.InfoHelper.key))
        )

        binding.infoHelperComponent.listener = this@DateFieldView
        binding.infoHelperComponent.visibility = if (key?.helperModalType != null && ServiceLocator.features.isEnabled(
                FeatureKey.HelperIcon)) View.VISIBLE else View.GONE
    }

    /**
     * INVISIBLE keeps the warning's space, so the row height does not change when the warning
     * comes and goes.
     */
    override fun hideWarning() {
        binding.label5.visibility = View.INVISIBLE
        binding.container.background = ContextCompat.getDrawable(context, DrawableIds.fieldBackground)
    }

    override fun onNotify() {
        key?.let { listener?.onParameterClick(it) }
    }

    override fun showWarning(warning: String) {
        binding.label5.text = warning
        binding.label5.visibility = View.VISIBLE
        binding.container.background = ContextCompat.getDrawable(context, DrawableIds.fieldBackgroundError)
    }

    /**
     * A null date makes the value null, and the null value is passed on to the listener. A missing
     * key throws before the listener is called.
     */
    override fun onDatePicked(date: Date?) {
        value = date?.let { FormValue.DateValue(
            value = it,
            input = DateUtils.formatDate(it)
        ) }
        // The copies into locals let the null check smart-cast key for the listener
        // call.
        val key = this.key
        val value = this.value
        // By the time this throws, value has already been replaced.
        if (key == null) {
            error("Key is null")
        }
        binding.label2.isEnabled = hasValue()
        binding.label4.text = this.value?.toString()
        listener?.onValueChanged(key, value)
    }

    /**
     * Only the container's enabled flag changes.
     */
    override fun setEnabled(enable: Boolean) {
        binding.container.isEnabled = enable
    }
}
