/*
 * Pairs a screen fragment with a hook for registering a retry callback.
 */
package transporter

import app.base.BaseScreenFragment

interface OptionsView {
    val fragment: BaseScreenFragment
    fun setListener(listener: RetryListener)
}
