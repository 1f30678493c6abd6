/*
 * Shows the key's hint as a plain title in a full-width row. The row holds no input, so value and
 * listener stay unused and both warning methods do nothing.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.databinding.TitleParameterBinding

class TitleParameterView(context: Context) : ConstraintLayout(context),
    ParameterItem {

    private val binding = TitleParameterBinding.inflate(LayoutInflater.from(context), this)
    override var key: ParameterItem2? = null
    override var value: FormValue? = null
    override var listener: ParameterListener? = null
    private lateinit var title: TextView

    init {
        init()
    }

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // title is lateinit and assigned here during construction, so bind can use it directly. A
        // null key or hint clears the text.
        title = binding.tvTitle
    }

    override fun bind() {
        val key = key
        title.text = key?.hint
    }

    override fun hideWarning() {
        // do nothing
    }

    override fun showWarning(warning: String) {
        // do nothing
    }

}
