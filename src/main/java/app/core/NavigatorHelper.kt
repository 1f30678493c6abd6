package app.core

import settings.UserSettings

/** Whether the screens show master and detail side by side: on a tablet. */
class NavigatorHelper(private val settings: UserSettings) {
    val isTwoPaneRequested: Boolean get() = settings.isTablet
}
