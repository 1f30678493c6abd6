package app.core

import favorites.notifications

/**
 * Read by the main screen: whether RootActivity left a notification state pending (a reselected tab
 * is then built again), and which tab to open once it has handled a push or a link (the tab of the
 * pending state; none keeps the selection).
 */
class CreateAdHelper {
    val userLoggedIn: Boolean get() = ServiceLocator.services.notifications.hasPendingState()
    val shouldOpenSearch get() = ServiceLocator.services.notifications.isComponentShown()
    val shouldOpenFavorite get() = ServiceLocator.services.notifications.isAlertState()
    val shouldOpenCreate get() = ServiceLocator.services.notifications.isInboxOpen()
    val shouldOpenMessages get() = ServiceLocator.services.notifications.isMessageState()
    val shouldOpenAccount get() = ServiceLocator.services.notifications.isPromptVisible()
}
