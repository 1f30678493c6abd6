/*
 * Builds a display-only Material Chip whose whole text is bold. createChip wraps the context in a
 * ContextThemeWrapper with the palette's chip style so the Chip is created under that theme. It
 * then converts fixed dp sizes to pixels with the context's display metrics, applies colors from
 * Colors, and switches off focus, enabled state, hover and clicks, so the chip only shows text.
 */
package ui.chip

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import ui.theme.ColorPalette
import ui.theme.Colors

/**
 * Holds only a companion factory, so callers use ChipFactory.createChip without an instance.
 */
class ChipFactory {
    companion object {
        fun createChip(context: Context, text: String): Chip {
            val chip =
                Chip(ContextThemeWrapper(context, ColorPalette.chipThemeStyle))
            val spannableStringBuilder = SpannableStringBuilder()
            val priceSpan = StyleSpan(Typeface.BOLD)
            // Appending with a span styles the full text bold; EXCLUSIVE_EXCLUSIVE keeps the style
            // from extending to text inserted at either end.
            spannableStringBuilder.append(text, priceSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            chip.text = spannableStringBuilder
            chip.setTextColor(
                ContextCompat.getColor(
                    context,
                    Colors.textColor
                )
            )
            // applyDimension turns dp into pixels: at density 2.0, 1 dp gives 2f, which becomes
            // the stroke width.
            val textPadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    context.resources.displayMetrics
                )
            chip.chipStrokeWidth = textPadding
            val chipCornerRadius =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    context.resources.displayMetrics
                )
            chip.chipCornerRadius = chipCornerRadius
            val chipStartPadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    context.resources.displayMetrics
                )
            chip.chipStartPadding = chipStartPadding
            // At density 3.0, 24 dp gives a minimum height of 72 px.
            val chipMinHeight =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    context.resources.displayMetrics
                )
            chip.chipMinHeight = chipMinHeight
            val chipEndPadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    context.resources.displayMetrics
                )
            chip.chipEndPadding = chipEndPadding
            chip.setTextColor(
                ContextCompat.getColor(
                    context,
                    Colors.textColor
                )
            )
            // Given in sp, so the size follows the user's font scale setting.
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            chip.setChipStrokeColorResource(Colors.strokeColor)
            chip.setChipBackgroundColorResource(Colors.backgroundColor)
            chip.isFocusable = false
            // A disabled, non-clickable view ignores taps, so the chip stays inert inside
            // clickable parents.
            chip.isEnabled = false
            chip.isHovered = false
            chip.isClickable = false
            chip.textAlignment = View.TEXT_ALIGNMENT_CENTER

            return chip
        }
    }
}
