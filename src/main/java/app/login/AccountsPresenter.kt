/*
 * Captures the current session's accounts once at construction and posts them, or an empty list if
 * none, as Loaded state.
 */
package app.login

import accounts.ui.MultiAccountViewModel
import app.core.ServiceLocator
import eu.fenrifen.core.models.ModelAccountWrapper

class AccountsPresenter(private val viewModel: MultiAccountViewModel? = null) {

    private val accounts: List<ModelAccountWrapper>? =
        ServiceLocator.instance.repos.session.current()?.mainUser?.accountUsers

    fun publishAccounts() {
        viewModel?.postState(AccountsState.Loaded(accounts.orEmpty()))
    }
}
