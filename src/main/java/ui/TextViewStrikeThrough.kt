package ui

import android.graphics.Paint
import android.widget.TextView

/**
 * Draws a line through the text (an old price), keeping the other paint flags.
 */
fun TextView.strikeThrough() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}
