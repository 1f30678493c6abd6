// Stand-in for io.didomi.sdk.view.ctv.DidomiTVSwitch of the consent SDK (not served by the Maven registry):
// the on/off switch of the TV screens.
package io.didomi.sdk.view.ctv

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** A switch that tells its callback of each change of its checked state. */
class DidomiTVSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    fun interface Callback {
        fun onCheckedChanged(switch: DidomiTVSwitch, checked: Boolean)
    }

    private var callback: Callback? = null

    @set:JvmName("assignAnimate")
    var animate = true

    init {
        setOnCheckedChangeListener { _, checked -> callback?.onCheckedChanged(this, checked) }
    }

    /** The TV rows hand their clicks on with callOnClick: it switches, as a tap does. */
    override fun callOnClick(): Boolean {
        toggle()
        return super.callOnClick()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setAnimate(animate: Boolean) {
        this.animate = animate
        showText = false
    }
}
