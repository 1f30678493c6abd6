/*
 * Six singleton keys. The class is sealed, so each when in NotificationCenter must cover every one
 * of them.
 */
package app.notification2

sealed class NotificationName {

    object Login : NotificationName()

    object Logout : NotificationName()

    object Favorites : NotificationName()

    object Publish : NotificationName()

    object Viewed : NotificationName()

    object FollowDealer : NotificationName()
}
