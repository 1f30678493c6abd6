/*
 * Moves spanned text vertically, adding the same computed shift to the baseline when measuring and
 * when drawing.
 */
package consent.ui

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class BaselineShiftSpan(private val offset: Int) : MetricAffectingSpan() {

    private fun calculateShift(textPaint: TextPaint): Int {
        // Example: ascent -20, descent 6 gives -7; offset 2 makes the shift -5.
        return ((textPaint.ascent() + textPaint.descent()) / 2).toInt() + offset
    }

    override fun updateDrawState(tp: TextPaint?) {
        if (tp != null) {
            tp.baselineShift = tp.baselineShift + calculateShift(tp)
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift = textPaint.baselineShift + calculateShift(textPaint)
    }
}
