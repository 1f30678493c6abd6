/*
 * Decides whether the ad's map may be opened and builds the data for the map card. onMapRequested
 * publishes a one-shot ShowMapAction on actions for the fragment to consume. The factory passes
 * the classified and draft flag in from the fragment's shared view model.
 */
package ad.location

import address.map.AddressMapUiModel
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.ad.ui.ClassifiedUiListener
import app.ad.ui.AdViewUIModel
import app.base.OneShotValue
import app.classified.model.ClassifiedAd
import app.core.ServiceLocator
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.classified.ModelClassified
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AdMapViewModel(
  private var classifiedModel: ClassifiedAd?,
  private val disableNavigationToMap: Boolean
) : ViewModel(), ClassifiedUiListener {

  /**
   * Starts as null so collectors ignore it until the first request; each request replaces the
   * value with a fresh wrapper.
   */
  private val _actions = MutableStateFlow<OneShotValue<AdAction>?>(null)
  val actions: StateFlow<OneShotValue<AdAction>?> = _actions

  fun getClassifiedModel(): ClassifiedAd? = classifiedModel

  fun onMapRequested() {
    if (disableNavigationToMap) return
    val address = classifiedModel?.address ?: return
    // Tracking parameters exist only when the ad is a ModelClassified; otherwise the action
    // carries null xiti.
    val classified = getClassifiedModel() as? ModelClassified
    val xiti = classified?.xiti
    _actions.value = OneShotValue(AdAction.ShowMapAction(address, xiti))
  }

    fun createMapUiModel(uiModel: AdViewUIModel?): AddressMapUiModel {
      // A null ui model yields AddressMapUiModel.empty(), so callers always receive a model.
      return if (uiModel != null) {
        AddressMapUiModel(
          addressShortDescription = uiModel.address?.shortDescription.orEmpty(),
          seeAddressBackgroundMap = R.drawable.map,
          buttonSeeAddressMap = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.SeeAddressMap.key)
        )
      } else {
        AddressMapUiModel.empty()
      }
    }

  class AdMapViewModelFactory(
    private val classifiedModel: ClassifiedAd?,
    private val disableNavigationToMap: Boolean,
    owner: SavedStateRegistryOwner
  ) : AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * key and handle are ignored, and every ViewModel class gets an AdMapViewModel.
     */
    override fun <T : ViewModel> create(
      key: String,
      modelClass: Class<T>,
      handle: SavedStateHandle
    ): T {
      @Suppress("UNCHECKED_CAST")
      return AdMapViewModel(classifiedModel, disableNavigationToMap) as T
    }
  }

  companion object
}
