/*
 * Callback taking a wrapped user and a string naming the action on it.
 */
package app.user.events

import eu.fenrifen.core.models.ModelUserWrapper

interface UserActionListener {

    fun onUserAction(item : ModelUserWrapper, action: String)
}
