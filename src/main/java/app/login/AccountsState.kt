/*
 * Sealed state type whose only case carries a loaded account list.
 */
package app.login

import eu.fenrifen.core.models.ModelAccountWrapper

sealed class AccountsState {
    class Loaded(val accounts: List<ModelAccountWrapper>) : AccountsState()
}
