/*
 * Shows a form row with the key's label as a title and a required marker, and has no input. bind
 * reads the key set beforehand, the listener is never called, and the warning methods do nothing.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.StringTitleBinding
import app.classified.price.FormValue
import app.classified.price.ParameterItem2

class StringTitleView(context: Context): ConstraintLayout(context), ParameterItem {
    private lateinit var titleView: TextView
    override var value: FormValue? = null
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null

    private val binding by lazy {
        StringTitleBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        initViews()
    }

    fun initViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        titleView = binding.tvStringTitle
    }

    override fun bind() {
        // A null key or label clears the title text.
        titleView.text = key?.label
        // The marker shows only when the key is marked required, and a null key hides it.
        binding.tvRequired.visibility = if (key?.required == true) VISIBLE else GONE
    }

    override fun showWarning(warning: String) {

    }

    override fun hideWarning() {
    }
}
