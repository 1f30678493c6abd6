/*
 * Single callback a MultiAccountFragment uses to report the chosen user, with its contact id,
 * token and notification flag.
 */
package app.listeners2

import accounts.ui.MultiAccountFragment
import eu.fenrifen.core.models.ModelMainUser

interface UserSelectionListener {
    fun onUserSelected(controller: MultiAccountFragment, contactId: Int, notificationsEnabled: Boolean, selectedUser: ModelMainUser, selectedToken: String)
}
