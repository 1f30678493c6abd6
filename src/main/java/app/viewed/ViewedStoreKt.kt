package app.viewed

/**
 * Marks the id without a delegate, so no result is reported.
 */
fun ViewedStore.markViewed(adId: Int) {

    markViewed(adId, null)
}

/**
 * The app's one ViewedStore. The start-up (ServiceLocator.initialize) sets it once
 * AppStorage's directories exist.
 */
object ViewedStores {
    lateinit var store: ViewedStore
}

/**
 * Names under which callers read the viewed store from the services.
 */
val app.core.ServiceProvider.viewedStore: ViewedStore get() = ViewedStores.store
val app.core.ServiceProvider.viewed: ViewedStore get() = ViewedStores.store
