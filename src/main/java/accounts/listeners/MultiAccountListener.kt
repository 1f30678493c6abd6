package accounts.listeners

import accounts.ui.MultiAccountFragment
import eu.fenrifen.core.models.ModelMainUser

/**
 * Told by MultiAccountFragment which account was picked. The user and token come from the picker's
 * view model and are null when it was recreated without them.
 */
interface MultiAccountListener {
    fun onUserSelected(
        controller: MultiAccountFragment,
        contactId: Int,
        notificationsEnabled: Boolean,
        selectedUser: ModelMainUser?,
        selectedToken: String?
    )
}
