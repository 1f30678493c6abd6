/*
 * Shows a form row with a section title, read from the key only when that key is a ModelFilter. It
 * reports nothing to its listener and ignores warnings. bind must follow the assignment of key to
 * show anything.
 */
package app.ui.fields

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewTextRowBinding
import eu.fenrifen.core.models.ModelFilter
import app.classified.price.FormValue
import app.classified.price.ParameterItem2

class TitleView(context: Context) : ConstraintLayout(context), ParameterItem {
    private lateinit var titleView: TextView
    override var value: FormValue? = null
    override var listener: ParameterListener? = null
    override var key: ParameterItem2? = null
    private val binding by lazy {
        ViewTextRowBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        initViews()
    }

    fun initViews() {
        // Full width and content height.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        titleView = binding.tvTitle
    }

    override fun bind() {
        // A null key, or any key that is not a ModelFilter, clears the title instead of failing.
        val filter = key as? ModelFilter
        titleView.text = filter?.sectionTitle
    }

    override fun showWarning(warning: String) {

    }

    override fun hideWarning() {
    }
}
