/*
 * Callbacks a LoginFragment reports to its host: showing a selector dialog, closing the request,
 * successful authentication with user, token and notification flag, logout, and activity
 * attachment.
 */
package app.listeners2

import accounts.ui.LoginFragment
import android.app.Activity
import androidx.fragment.app.FragmentManager
import eu.fenrifen.core.models.ModelMainUser

interface MainScreenListener {
    fun showSelectorDialog(fragmentManager: FragmentManager, controller: LoginFragment)
    fun onRequestClosed(controller: LoginFragment)
    fun onUserAuthenticated(controller: LoginFragment, user: ModelMainUser, token: String, notificationsEnabled: Boolean)
    fun onLogout(controller: LoginFragment)
    fun onActivityAttached(activity: Activity)
}
