/*
 * Routes taps on links in a TextView to a callback before normal link handling. The callback
 * returns true to claim the tap; otherwise LinkMovementMethod handles the touch as usual.
 */
package consent.ui

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableLinkMovementMethod(private val listener: (url: String) -> Boolean) : LinkMovementMethod() {

    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Converts touch coordinates into layout coordinates: a tap at x 50 with 10 px of
                // left padding and scrollX 0 lands at layout x 40.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                // A zero-length range returns the spans covering that character, and only the
                // first URLSpan is offered to the listener.
                val link = buffer.getSpans(off, off, URLSpan::class.java)
                if (link.isNotEmpty()) {
                    if (listener(link[0].url)) {
                        return true
                    }
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
