/*
 * Inflates a checkbox row into a ConstraintLayout that fills the parent's width and wraps its
 * height; the row is text plus an image whose background shows the state. bind sets the text and
 * state, then installs a click handler that flips the state and reports the new value. The state
 * is kept in the checked field, which setChecked updates together with the image.
 */
package app.ui.checkbox

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.CheckboxComponentBinding
import com.mbdiffusion.machineryzone.R

class CheckableView(context: Context) : ConstraintLayout(context) {
    private var binding: CheckboxComponentBinding? =
        CheckboxComponentBinding.inflate(LayoutInflater.from(context), this)
    private val viewBinding: CheckboxComponentBinding
        get() = binding!!
    private var checked = false

    init {
        setup(CheckUiModel.empty())
    }

    private fun setup(uiModel: CheckUiModel) {
        setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        bind(uiModel, null)
    }

    fun bind(uiModel: CheckUiModel, listener: CheckListener?) {
        text = uiModel.text
        setChecked(uiModel.isChecked)
        setOnClickListener {
            // The flip happens before notifying, so the listener receives the new value; clicking
            // an unchecked row calls setChecked(true) and the listener gets true.
            setChecked(!isChecked)
            listener?.onCheckedChanged(isChecked)
        }
    }

    val isChecked: Boolean
        get() = checked

    var text: String
        get() = viewBinding.textView.text.toString()
        set(text) {
            viewBinding.textView.text = text
        }

    fun setChecked(checked: Boolean) {
        viewBinding.checkboxImageView.background = if (checked) ContextCompat.getDrawable(context,
            R.drawable.green_check) else ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked)
        this.checked = checked
    }
}
