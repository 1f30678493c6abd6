package app.base

import androidx.lifecycle.ViewModel

/**
 * Keeps the split fragment's mode when the fragment is recreated.
 */
class SplitViewModel : ViewModel() {
    /**
     * Null until the split fragment's first onViewCreated. It outlives configuration changes.
     */
    var mode: SplitFragment.PaneMode? = null

}
