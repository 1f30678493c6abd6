/*
 * TextView helpers that hide a view when its text is null or empty: GONE frees its layout space,
 * INVISIBLE keeps it.
 */
package app.ui

import android.graphics.Paint
import android.view.View
import android.widget.TextView

fun TextView.hideIfEmpty() {
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
fun TextView.invisibleIfEmpty() {
    visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
