package app.account

import androidx.lifecycle.ViewModel

/**
 * What AccountParentFragment keeps across recreation: whether the toolbar's settings item shows,
 * and whether the open editor was started from an ad view (null when no editor is open).
 */
class AccountFragmentConfig : ViewModel() {
    var settingsVisible: Boolean = true
    var fromAdView: Boolean? = null
}
