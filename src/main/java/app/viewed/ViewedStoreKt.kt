package app.viewed

/**
 * Marks the id without a delegate, so no result is reported.
 */
fun ViewedStore.markViewed(adId: Int) {

    markViewed(adId, null)
}
