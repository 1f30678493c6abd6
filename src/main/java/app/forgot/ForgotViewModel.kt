/*
 * Keeps the forgot-password screen state in a ViewModel so it survives configuration changes.
 * postState pairs each new UiState with the previously current one as a Transition for
 * ForgotFragment to observe, and the close-button flag is stored here for the fragment to reapply.
 */
package app.forgot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.widgets.Transition

class ForgotViewModel : ViewModel() {
    private val liveState = lazy { MutableLiveData<Transition<ForgotFragment.UiState>>() }
    private var closeButtonHidden = false
    private val mutableStateLiveData: MutableLiveData<Transition<ForgotFragment.UiState>>
        get() = liveState.value

    fun postState(uiState: ForgotFragment.UiState) {
        // postValue delivers later on the main thread, so this reads the last delivered state, not
        // one still pending.
        val oldUiState = mutableStateLiveData.value?.current
        mutableStateLiveData.postValue(Transition(oldUiState, uiState))
    }

    fun isCloseButtonHidden(): Boolean {
        return closeButtonHidden
    }

    fun getStateLiveData(): LiveData<Transition<ForgotFragment.UiState>> {
        return mutableStateLiveData
    }

    fun setCloseButtonHidden(hidden: Boolean) {
        this.closeButtonHidden = hidden
    }
}
