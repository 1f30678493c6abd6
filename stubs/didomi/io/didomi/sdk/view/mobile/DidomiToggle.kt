// Stand-in for io.didomi.sdk.view.mobile.DidomiToggle of the consent SDK (not served by the Maven registry):
// the three-state switch of the phone screens.
package io.didomi.sdk.view.mobile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A toggle with the states DISABLED, UNKNOWN and ENABLED, each shown in its own colour. A click moves it to
 * ENABLED, or from ENABLED to DISABLED, and tells the callback.
 */
class DidomiToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class State { DISABLED, UNKNOWN, ENABLED }

    fun interface Callback {
        fun onStateChanged(toggle: DidomiToggle, state: State)
    }

    private var callback: Callback? = null
    private var animate = true
    private var announceState = false

    private var currentState: State = State.UNKNOWN

    /** Set from Kotlin as a property or through setState: either way without telling the callback. */
    var state: State
        get() = currentState
        @JvmName("assignState")
        set(value) = setState(value)

    init {
        // A plain block of the state's colour, the size of a small switch (it has no art of its own).
        val density = resources.displayMetrics.density
        minimumWidth = (48 * density).toInt()
        minimumHeight = (24 * density).toInt()
        isClickable = true
        isFocusable = true
        setOnClickListener { toggle() }
        showState()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** Sets the state without telling the callback. */
    fun setState(state: State) {
        currentState = state
        showState()
    }

    /** Moves to the next state (ENABLED, or DISABLED from ENABLED) and tells the callback. */
    fun toggle() {
        setState(if (state == State.ENABLED) State.DISABLED else State.ENABLED)
        if (announceState) announceForAccessibility(state.name)
        callback?.onStateChanged(this, state)
    }

    fun setAnimate(animate: Boolean) {
        this.animate = animate
    }

    fun setAccessibilityAnnounceState(announce: Boolean) {
        announceState = announce
    }

    private fun showState() {
        setBackgroundColor(
            when (state) {
                State.ENABLED -> Color.rgb(46, 160, 67)
                State.DISABLED -> Color.rgb(200, 50, 50)
                State.UNKNOWN -> Color.rgb(160, 160, 160)
            }
        )
        contentDescription = state.name
    }
}
