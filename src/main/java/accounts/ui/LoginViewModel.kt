package accounts.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.widgets.Transition

/**
 * Holds login screen state plus the close-button flag and info text, so they outlive fragment view
 * recreation.
 */
class LoginViewModel : ViewModel() {

    private val stateData: MutableLiveData<Transition<LoginFragment.ViewState>> by lazy {
        MutableLiveData()
    }

    val mutableState: LiveData<Transition<LoginFragment.ViewState>>
        get() = stateData

    fun postState(state: LoginFragment.ViewState) {
        // Keeps the previous current state alongside the new one; the previous side is null on the
        // first post.
        stateData.value = Transition(stateData.value?.current, state)
    }

    var hideCloseButton: Boolean = false
    var infoText: String? = null

}
