package app.account.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.OneShotValue
import app.classified.presenter.ViewEffect
import app.classified.presenter.ViewState
import app.widgets.Transition
import eu.fenrifen.core.models.classified.ModelMyClassified

/**
 * State of the account screen: one-shot actions from ClassifiedPresenter (state), lasting effects
 * (viewEffect), and the ad, type and pager page picked by the user.
 */
class AccountViewModel : ViewModel() {

    private val stateData = MutableLiveData<OneShotValue<ViewState>>()
    private val effectData = MutableLiveData<Transition<ViewEffect>>()

    val state: LiveData<OneShotValue<ViewState>> get() = stateData
    val viewEffect: LiveData<Transition<ViewEffect>> get() = effectData

    var selectedAd: ModelMyClassified? = null
    var selectedType: String? = null
    var selectedPosition: Int? = null

    fun getStateData(): LiveData<OneShotValue<ViewState>> = stateData

    fun updateState(state: ViewState) {
        stateData.postValue(OneShotValue(state))
    }

    fun postEffect(effect: ViewEffect) {
        effectData.postValue(Transition(effectData.value?.current ?: effect, effect))
    }
}
