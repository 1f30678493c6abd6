/*
 * A vertical, horizontally centred option row that shows an icon above or beside a text label for
 * a ListAction. bind sets the label, picks its colour from Style, sets the icon, and installs the
 * view as its own touch listener, so the press dimming only works once bind has been called. Touch
 * feedback dims only the icon and text, while setEnabled dims the whole view; the two alphas
 * combine, so a pressed disabled option shows at 0.25.
 */
package ui.options3

import listings.ListAction
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import theme.ColorIds
import app.databinding.OptionItemBinding

class OptionView(context: Context, val option: ListAction) : LinearLayout(context), View.OnTouchListener {

    /**
     * Inflated with this view as the parent, so the layout's views are attached directly inside
     * this LinearLayout.
     */
    private val binding = OptionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup()
    }

    private fun setup() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(text: String, style: Style, @DrawableRes imageResId: Int) {
        binding.optionText.text = text
        when (style) {
            Style.Default -> binding.optionText.setTextColor(ContextCompat.getColor(context, ColorIds.textPrimary))
            Style.Danger -> binding.optionText.setTextColor(ContextCompat.getColor(context, ColorIds.textDanger))
        }
        binding.optionIcon.setImageResource(imageResId)

        setOnTouchListener(this)
    }

    /**
     * Only press, release and cancel change the alpha. Any other action leaves the current alpha as it is.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                binding.optionIcon.alpha = 0.5f
                binding.optionText.alpha = 0.5f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.optionIcon.alpha = 1.0f
                binding.optionText.alpha = 1.0f
            }
        }
        // Returning false leaves the event unconsumed, so normal click handling on this view still
        // runs.
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }

    enum class Style {
        Default,
        Danger
    }
}
