/*
 * Keeps the account picker's state across view recreation: a LiveData of AccountsState transitions
 * plus the chosen account, user and token.
 */
package accounts.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.login.AccountsState
import app.widgets.Transition
import eu.fenrifen.core.models.ModelAccountWrapper
import eu.fenrifen.core.models.ModelMainUser

class MultiAccountViewModel : ViewModel() {

    private val stateData: MutableLiveData<Transition<AccountsState>> by lazy {
        MutableLiveData()
    }

    val mutableState: LiveData<Transition<AccountsState>>
        get() = stateData

    /**
     * Pairs the previous current state with the new one; the first post has a null previous.
     */
    fun postState(state: AccountsState) {
        stateData.value = Transition(stateData.value?.current, state)
    }

    var selectedAccount: ModelAccountWrapper? = null
    var token : String? = null
    var user : ModelMainUser? = null
}
