/*
 * Converts density-independent pixels to pixels using the context's display metrics; the Int
 * variant truncates the result.
 */
package app.extensions

import android.content.Context
import android.util.TypedValue

fun Context.dpToPx(valueInDp: Float) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, resources.displayMetrics)

fun Context.dpToPxInt(valueInDp: Int) =
    dpToPx(valueInDp.toFloat()).toInt()
