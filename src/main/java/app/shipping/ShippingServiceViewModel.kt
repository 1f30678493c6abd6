/*
 * Loads the details of one ad and shows the result as carrier-screen state. Every load sets
 * `loading` to true and, when the callback returns a value or an exception, sets it to false and
 * wraps the new state in a `Transition` with the previous current state. Row taps are resolved
 * against the carrier list in the current `Loaded` state and turned into one-shot actions.
 */
package app.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.base.OneShotValue
import app.di.UseCaseFactory
import transporter.TransporterOption
import app.widgets.Transition

class ShippingServiceViewModel constructor(
  private val adId: Int,
  private val useCases: UseCaseFactory
) : ViewModel() {
  
  /**
   * Each update pairs the old current state with the new one; the first successful load gives
   * `Transition(null, Loaded)`.
   */
  private var mutableState = MutableLiveData<Transition<ShippingServiceState>>()
  val state: LiveData<Transition<ShippingServiceState>> = mutableState
  
  private var mutableActions = MutableLiveData<OneShotValue<ShippingAction>>()
  val actions: LiveData<OneShotValue<ShippingAction>> = mutableActions
  
  /**
   * Starts as true, so an observer sees loading before the first result arrives.
   */
  private val loadingState = MutableLiveData<Boolean>(true)
  val loading: LiveData<Boolean> = loadingState
  
  fun loadCarriers() {
    // Skips re-emitting true when loading is already in progress.
    if (loading.value != true) {
      loadingState.value = true
    }
    useCases.adDetailLoader.loadAdDetail(adId) { result ->
      result.getOrNull()?.also {
        mutableState.value = Transition(mutableState.value?.current, ShippingServiceState.Loaded(it))
        loadingState.value = false
      }
      if (result.exceptionOrNull() != null) {
        mutableState.value = Transition(
          mutableState.value?.current,
          ShippingServiceState.Error
        )
        loadingState.value = false
      }
    }
  }
  
  /**
   * Does nothing when the current state is not `Loaded` or the position is outside the list.
   */
  fun contactTransporter(position: Int) {
    (mutableState.value?.current as? ShippingServiceState.Loaded)
      ?.carriers?.carriers?.getOrNull(position)
      ?.also {
        mutableActions.value =
            OneShotValue(
              ShippingAction.ContactUs(
                TransporterOption.SpecificOption(
                  it.transportId
                )
              )
            )
      }
  }
  
  /**
   * A carrier whose website is null produces no action.
   */
  fun openWebsite(position: Int) {
    (mutableState.value?.current as? ShippingServiceState.Loaded)
      ?.carriers?.carriers?.getOrNull(position)
      ?.webSite
      ?.also {
        mutableActions.value = OneShotValue(ShippingAction.OpenUrl(it))
      }
  }
  
  fun retry() {
    loadCarriers()
  }
  
  /**
   * Always builds a `ShippingServiceViewModel` whatever class is requested. The use cases default
   * to those from `ServiceLocator`.
   */
  class ShippingServiceViewModelFactory constructor(
    private val adId: Int,
    private val useCases: UseCaseFactory = ServiceLocator.useCases
  ) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return ShippingServiceViewModel(adId, useCases) as T
    }
  }
  
}
