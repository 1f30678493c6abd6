package app.tracking3

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The legal notice under the payment button: a message and the two links it names, each its own
 * clickable view.
 */
class LegalNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val messageView = TextView(context)
    val firstMessageClickableView = TextView(context)
    val secondMessageClickableView = TextView(context)

    init {
        orientation = VERTICAL
        addView(messageView)
        addView(firstMessageClickableView)
        addView(secondMessageClickableView)
    }

    fun setMessage(message: String?, firstMessageHighlightedText: String?, secondMessageHighlightedText: String?) {
        messageView.text = message
        firstMessageClickableView.text = firstMessageHighlightedText
        secondMessageClickableView.text = secondMessageHighlightedText
    }
}
