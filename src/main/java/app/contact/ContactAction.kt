/*
 * Defines the closed set of contact actions a handler can receive: follow, call a user, unfollow
 * or cancel.
 */
package app.contact

import eu.fenrifen.core.models.ModelUserWrapper

sealed class ContactAction {
    class Follow(private val follow: Boolean): ContactAction()
    class Call(val user: ModelUserWrapper, private val call: Boolean): ContactAction()
    object Unfollow: ContactAction()
    object Cancel: ContactAction()
}
