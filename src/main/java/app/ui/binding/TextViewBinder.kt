/*
 * Applies a ParameterItemProperties cell to a TextView: text size, alignment, weight and colour
 * first, then the text itself, parsed as HTML. When an asterisk is present and displayed, it is
 * joined to the content as coloured HTML, before or after it. It is then raised as superscript
 * with its own size through spans on the parsed text. Null content sets the text to null.
 */
package app.ui.binding

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.SuperscriptSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.classified.price.CellSize
import app.classified.price.FontWeight
import app.classified.price.ParameterItemAlign
import app.classified.price.ParameterItemProperties

fun TextView.bindProperties(properties: ParameterItemProperties) {
    // The uniform size, or a rectangle's height, becomes the font size in sp; for example, a
    // RectSize with height 14 gives 14sp.
    val textSize = when(val s = properties.size) {
        is CellSize.UniformSize -> s.size
        is CellSize.RectSize -> s.height
    }.toFloat()
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)

    when(properties.align) {
        ParameterItemAlign.Left -> setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        ParameterItemAlign.Center -> setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        ParameterItemAlign.Right -> setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
    }

    // Normal builds a non-bold face from the current family, so an earlier bold is cleared; Bold
    // applies the bold style to the current typeface.
    when(properties.weight) {
        FontWeight.Normal -> setTypeface(Typeface.create(typeface, Typeface.NORMAL))
        FontWeight.Bold -> setTypeface(typeface, Typeface.BOLD)
    }
    setTextColor(properties.color)

    text = properties.content?.let { content ->
        properties.asterisk?.let { asterisk ->
            if (asterisk.display) {
                // The asterisk text and its colour go into a font tag, so the colour takes effect
                // once the joined string is parsed.
                val passedAsterisksContent =
                    "<font color='${asterisk.color}'>${asterisk.content}</font>"

                val contentWithAsterisk = if (asterisk.renderBeforeContent)
                    listOf(
                        passedAsterisksContent,
                        content
                    )
                else listOf(
                    content,
                    passedAsterisksContent
                )

                // The parts are joined with one space before parsing, so the asterisk and the
                // content are always separated.
                val string =
                    HtmlCompat.fromHtml(contentWithAsterisk.joinToString(" "), 0)

                // Apply superscript and size only if asterisk is enabled
                val asteriskPosition = if (asterisk.renderBeforeContent)
                    0
                else
                    string.lastIndexOf(asterisk.content)

                val superscriptString = SpannableStringBuilder(string)
                superscriptString.setSpan(
                    SuperscriptSpan(),
                    asteriskPosition,
                    asteriskPosition + asterisk.content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The size is in dip because the second argument is true.
                superscriptString.setSpan(
                    AbsoluteSizeSpan(
                        asterisk.size,
                        true
                    ),
                    asteriskPosition,
                    asteriskPosition + asterisk.content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // This styled copy becomes the text only when the asterisk is displayed.
                superscriptString
            } else {
                // Fallback for content without asterisk when asterisk.display is false
                HtmlCompat.fromHtml(content, 0)
            }
        } ?: run {
            // Fallback for content without asterisk when asterisk is null
            HtmlCompat.fromHtml(content, 0)
        }
    }
}
