/*
 * Sends phone-click analytics, for either a call or a reveal of a listing's phone number, at a
 * given position. Each request is launched in `viewModelScope`, so it is cancelled when the view
 * model is cleared. The PandaTracking toggle is checked inside the coroutine on every call.
 * Failures are printed rather than propagated, so a tracking error never reaches the UI. The
 * nested Factory assembles the view model from `TrackingModule` and the global feature toggles.
 */
package app.phone.tracking

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.core.ServiceLocator
import comparator.state.TrackingModule
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import kotlinx.coroutines.launch
import usecases.TrackCallPhoneClickUseCase
import usecases.TrackSeePhoneClickUseCase

class PhoneTrackingViewModel(
    private val trackCallPhoneClickUseCase: TrackCallPhoneClickUseCase,
    private val trackSeePhoneClickUseCase: TrackSeePhoneClickUseCase,
    private val features: FeatureToggles,
) : ViewModel() {

    fun trackCallPhoneClick(position: Int) {
        viewModelScope.launch {
            // When the toggle is off, the click is silently dropped.
            if (features.isEnabled(FeatureKey.PandaTracking)) {
                try {
                    trackCallPhoneClickUseCase.track(position)
                } catch (ex: Exception) {
                    // Any exception from the use case is printed and swallowed so the coroutine
                    // completes normally.
                    println(ex)
                }
            }
        }
    }

    fun trackSeePhoneClick(position: Int) {
        viewModelScope.launch {
            if (features.isEnabled(FeatureKey.PandaTracking)) {
                try {
                    trackSeePhoneClickUseCase.track(position)
                } catch (ex: Exception) {
                    println(ex)
                }
            }
        }
    }

    /**
     * Ignores the key and the saved-state handle; the owner is passed to the base factory with no
     * default arguments.
     */
    class Factory(
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            val sl = TrackingModule
            // Always builds a `PhoneTrackingViewModel` and casts it to the requested type,
            // whatever `modelClass` asks for.
            return PhoneTrackingViewModel(
                trackCallPhoneClickUseCase = sl.trackCallPhoneClickUseCase,
                trackSeePhoneClickUseCase = sl.trackSeePhoneClickUseCase,
                features = ServiceLocator.features,
            ) as T
        }
    }
}
