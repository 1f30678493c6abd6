/*
 * Shows one option row from the BuyOptionElementBinding layout, which is inflated directly into
 * this ConstraintLayout. bind() passes an OptionsModel's fields to private setters that update the
 * views immediately, and the public text getters read back from the TextViews rather than from
 * stored fields. The init block sets the background and binds an empty model, so a new view starts
 * with its icon hidden and its texts null.
 */
package ui.options

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.BuyOptionElementBinding
import com.mbdiffusion.machineryzone.R

class OptionsView(context: Context) : ConstraintLayout(context) {
    private val binding: BuyOptionElementBinding = BuyOptionElementBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private var icon: Int? = null
        set(value) {
            if (value == null) {
                binding.icon.visibility = View.GONE
            } else {
                binding.icon.setImageResource(value)
                binding.icon.visibility = View.VISIBLE
            }
            field = value
        }

    /**
     * A null colour leaves any earlier colour filter on the icon; only a non-null resource id
     * replaces it.
     */
    private var iconColor: Int? = null
        set(value) {
            if (value != null) {
                binding.icon.setColorFilter(ContextCompat.getColor(context, value))
            }
            field = value
        }

    var primaryText: String?
        get() = binding.primaryText.text?.toString()
        private set(value) {
            binding.primaryText.text = value
        }

    var secondaryText: String?
        get() = binding.secondaryText.text?.toString()
        private set(value) {
            binding.secondaryText.text = value
        }

    var frequencyText: String?
        get() = binding.frequencyText.text?.toString()
        private set(value) {
            binding.frequencyText.text = value
        }

    init {
        setup(OptionsModel.empty())
    }

    private fun setup(model: OptionsModel) {
        background = ContextCompat.getDrawable(
            context,
            R.drawable.option_background
        )

        bind(model)
    }

    /**
     * True only after a non-null icon has been bound, because a null icon sets the view to GONE.
     */
    val iconIsVisible: Boolean
        get() = binding.icon.visibility == View.VISIBLE

    fun bind(model: OptionsModel) {
        icon = model.icon
        iconColor = model.iconColor
        primaryText = model.primaryText
        secondaryText = model.secondaryText
        frequencyText = model.frequencyText
    }
}
