package failedstatemodel

import android.content.Context
import android.util.AttributeSet

/**
 * The model a failed-state component starts with when inflated from a layout: empty until bound.
 */
class FailedStateModelFactory(context: Context, attrs: AttributeSet?) {
    fun build() = FailedStateModel(null, null)
}
