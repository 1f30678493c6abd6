/*
 * Declares what a favorites holder provides: checking, adding and removing ads by id or by item,
 * clearing, and refreshing, with results reported through an optional FavoritesCallback.
 */
package app.favorites

import app.classified.category.AccountSummary
import eu.fenrifen.core.models.classified.ModelClassified

interface FavoritesStore {

    fun isFavorite(adId: Int): Boolean

    fun addClassified(item: ModelClassified, callback: FavoritesCallback?)

    fun containsClassified(item: ModelClassified): Boolean

    fun add(adId: Int, callback: FavoritesCallback?)

    fun remove(adId: Int, callback: FavoritesCallback?)

    fun clear()

    fun containsDetail(item: AccountSummary): Boolean

    fun refresh(disableCache: Boolean, callback: FavoritesCallback?)
}
