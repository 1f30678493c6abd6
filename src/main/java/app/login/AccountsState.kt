package app.login

import eu.fenrifen.core.models.ModelAccountWrapper

/**
 * Loaded is the only state, and its list may be empty.
 */
internal sealed class AccountsState {
    internal class Loaded(val accounts: List<ModelAccountWrapper>) : AccountsState()
}
