/*
 * Intercepts finger lifts on linked text so the host can act on a tapped URL first. All other
 * events fall through to LinkMovementMethod.
 */
package consent.ui

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link handling that first offers a tapped link's URL to [onUrlClick]; when it returns false, the link opens as usual.
 */
class UrlLinkMovementMethod(private val onUrlClick: (String) -> Boolean) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Without a layout there is no text position to map the touch to, so default handling
            // takes over.
            val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
            // Maps the touch into text coordinates. For example, a touch at x=120 with left
            // padding 16 and no scroll gives x=104.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            // Only the first URLSpan at that offset counts. A tap on plain text yields null and
            // falls through to the default.
            val url = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.url
            if (url != null && onUrlClick(url)) return true
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
