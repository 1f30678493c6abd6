package app.ui.binding

import android.view.MotionEvent
import android.view.View

fun View.enableHighlightOnTouch() {
    setOnTouchListener { _, e -> handleHighlightTouch(this, e) }
}

/**
 * Dims the view to half opacity on press and restores it on release or any other action.
 */
private fun handleHighlightTouch(
    view: View,
    event: MotionEvent?,
): Boolean = when (event?.action) {
    MotionEvent.ACTION_DOWN -> {
        view.alpha = 0.5f
        false
    }

    MotionEvent.ACTION_UP -> {
        view.alpha = 1f
        // Leaving the release unconsumed lets the view's own handling clear the pressed state and fire the click.
        false
    }

    else -> {
        view.alpha = 1f
        false
    }
}

fun View.setUniformPadding(value: Int) {
    setPadding(value, value, value, value)
}
