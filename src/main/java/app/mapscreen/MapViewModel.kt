/*
 * Exposes a MapUIModel's address and coordinates to the map screen and treats a missing showPin as
 * false.
 */
package app.mapscreen

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.map.MapUIModel

class MapViewModel(private val uiModel: MapUIModel) : ViewModel() {

    class MapViewModelFactory(
        private val uiModel: MapUIModel,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * Ignores the requested class, key and saved-state handle, and always returns a
         * MapViewModel built from the supplied model.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            MapViewModel(uiModel) as T
    }

    val address: String?
        get() = uiModel.addressDescription
    val latitude: Double?
        get() = uiModel.latitude
    val longitude: Double?
        get() = uiModel.longitude

    fun isShowPin(): Boolean = uiModel.showPin ?: false
}
