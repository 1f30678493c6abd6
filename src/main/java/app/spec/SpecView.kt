/*
 * A comparator spec row that restyles itself from a SpecUiModel. Construction binds an empty
 * header, so a new row starts grey and bold with no hairlines. bind may be called again and
 * rewrites text, background, hairlines and typeface each time. The three properties read their
 * state back from the child views, and only bind sets them.
 */
package app.spec

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.ComparatorSpecComponentBinding
import com.mbdiffusion.machineryzone.R

class SpecView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    /**
     * Passing this as the parent places the layout's views inside this view.
     */
    private val binding = ComparatorSpecComponentBinding.inflate(LayoutInflater.from(context), this)

    var topHairline: Boolean
        get() {
            return (binding.topHairline.visibility == View.VISIBLE)
        }
        private set(value) {
            // INVISIBLE rather than GONE keeps the hairline's space, so header and value rows lay
            // out alike.
            binding.topHairline.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var bottomHairline: Boolean
        get() {
            return (binding.bottomHairline.visibility == View.VISIBLE)
        }
        private set(value) {
            binding.bottomHairline.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var specText: String
        get() {
            return binding.specTextView.text.toString()
        }
        private set(value) {
            binding.specTextView.text = value
        }


    init {
        setup(SpecUiModel.createHeader())
    }

    private fun setup(uiModel: SpecUiModel) {
        bind(uiModel)
    }

    fun bind(uiModel: SpecUiModel) {
        specText = uiModel.text
        // Both branches set every style, so a rebound row keeps nothing from its previous type.
        when (uiModel.type) {
            SpecType.SpecHeader -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.mbd_grey_3))
                topHairline = false
                bottomHairline = false
                binding.specTextView.setTypeface(null, Typeface.BOLD)
            }
            SpecType.SpecValue -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                topHairline = true
                bottomHairline = true
                binding.specTextView.setTypeface(null, Typeface.NORMAL)
            }
        }
    }
}
