/*
 * Drives the favorites screen: FavoritesStore is asked to load, add or remove classifieds, and
 * each answer becomes a FavoriteResult. Every result goes through updateState, which publishes a
 * Transition holding the previous and the new result, so an observer of state sees both. Loads and
 * additions answer through this object's own FavoritesCallback methods, while a removal uses a
 * one-off callback built in removeFavorite. Factory creates the view model from ServiceLocator's
 * store, feature toggles and translation repository.
 */
package app.notifications

import alert.favorite.FavoriteResult
import favorites.favoritesStore
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.LabelProvider
import app.classifieds.AdItem
import app.core.ServiceLocator
import app.favorites.FavoritesCallback
import app.favorites.FavoritesStore
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import app.listing.createListItem
import app.widgets.Transition
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti

class FavoritesViewModel(
    private val favoritesController: FavoritesStore,
    private val features: FeatureToggles,
    private val translationRepo: LabelProvider
) : ViewModel(), FavoritesCallback {

    private val _state by lazy { MutableLiveData<Transition<FavoriteResult>>() }
    val state: LiveData<Transition<FavoriteResult>>
        get() = _state

    var selectedItem: AdItem? = null
    var fresh = true
        set(value) {
            field = value
        }

    var xiti: ModelXiti? = null
        private set

    /**
     * The current result becomes previous, e.g. Results followed by Selected(5) gives
     * Transition(previous = Results, current = Selected(5)). LiveData.setValue must run on the
     * main thread, so the store's callbacks have to arrive there.
     */
    private fun updateState(target: FavoriteResult) {
        val current = state.value?.current
        _state.value = Transition(previous = current, current = target)
    }

    /**
     * With ListingComponentsV2 off, each classified is wrapped as is; with it on, createListItem
     * builds an item from the classified, its favorite flag and the label provider, and the
     * classified is kept beside it.
     */
    private fun toItems(classifieds: List<ModelClassified>): List<AdItem> {
        if (!features.isEnabled(FeatureKey.ListingComponentsV2)) {
            return classifieds.map { AdItem.ClassifiedItem(it) }
        }

        return classifieds.map { classified ->
            val isFavorite = isFavorite(classified)
            val feature = createListItem(classified, isFavorite, translationRepo)
            AdItem.ItemClassified(
                item = feature,
                classified = classified
            )
        }
    }

    /**
     * A null list becomes an empty Results; the error argument is not used here, and xiti is kept
     * for readers of the view model.
     */
    override fun onFavoritesLoaded(
        controller: FavoritesStore?,
        favorites: List<ModelClassified>?,
        error: Error?,
        xiti: ModelXiti?,
    ) {
        this.xiti = xiti

        val results = favorites ?: emptyList()
        updateState(FavoriteResult.Results(toItems(results), xiti))
    }

    /**
     * Answers addFavorite the way removeFavorite's callback answers a removal.
     */
    override fun onAdded(
        controller: FavoritesStore,
        id: Int?,
        error: Error?,
    ) {
        // Success needs a non-null id and no error, e.g. id 12 with no error gives Selected(12),
        // while a null id gives Failed even when error is null.
        if (id != null && error == null) {
            updateState(FavoriteResult.Selected(id))
        } else {
            updateState(FavoriteResult.Failed(error))
        }
    }

    override fun onRemoved(
        controller: FavoritesStore,
        id: Int?,
        error: Error?,
    ) {
    }

    /**
     * A classified without classifiedAdId is never a favorite; otherwise the store decides.
     */
    fun isFavorite(model: ModelClassified): Boolean {
        val id = model.classifiedAdId ?: return false
        return favoritesController.containsClassified(model)
    }

    /**
     * Answers arrive through onFavoritesLoaded, since this view model is passed as the callback.
     */
    fun reload(disableCache: Boolean) {
        favoritesController.refresh(disableCache, this)
    }

    fun addFavorite(model: ModelClassified) {
        favoritesController.addClassified(model, this)
    }

    /**
     * Needs model.id and a classified already in the store; otherwise no request is sent and no
     * state is published. The one-off callback reacts only to onRemoved.
     */
    fun removeFavorite(model: ModelClassified) {
        val id = model.id ?: return
        if (favoritesController.containsClassified(model)) {
            favoritesController.remove(id, object : FavoritesCallback {
                override fun onRemoved(
                    controller: FavoritesStore,
                    id: Int?,
                    error: Error?,
                ) {
                    if (id != null && error == null) {
                        updateState(FavoriteResult.Selected(id))
                    } else {
                        updateState(FavoriteResult.Failed(error))
                    }
                }

                override fun onFavoritesLoaded(
                    controller: FavoritesStore?,
                    favorites: List<ModelClassified>?,
                    error: Error?,
                    xiti: ModelXiti?,
                ) = Unit

                override fun onAdded(
                    controller: FavoritesStore,
                    id: Int?,
                    error: Error?,
                ) = Unit
            })
        }
    }

    /**
     * The key and SavedStateHandle are not used; the unchecked cast holds only when modelClass is
     * FavoritesViewModel.
     */
    class Factory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            val serviceLocator = ServiceLocator
            return FavoritesViewModel(
                serviceLocator.services.favoritesStore,
                serviceLocator.featureToggles,
                serviceLocator.authProvider.translationRepository
            ) as T
        }
    }
}
