/*
 * Reports whether the ad cache already holds the given ad id.
 */
package app.dealers

import app.comparator.cache.AdCache

class AdSavedChecker(
  private val repository: AdCache,
) {

  fun isAdSaved(adId: Int): Boolean = repository.hasAd(adId)
}
