package app.core

/**
 * Read by the main screen: whether a user is logged in, and which tab to open once the login screen
 * it showed is dismissed (none set keeps the selection).
 */
class CreateAdHelper {
    val userLoggedIn: Boolean get() = ServiceLocator.core.sessionRepository.isLoggedIn
    var shouldOpenSearch = false
    var shouldOpenFavorite = false
    var shouldOpenCreate = false
    var shouldOpenMessages = false
    var shouldOpenAccount = false
}
