/*
 * Outcome of a notifications fetch, exposing the parsed state, which may be null.
 */
package app.notification.settings

import notifications.NotificationsState

interface NotificationsResult {

    val data: NotificationsState?
    }
