/*
 * Adapts AccountResultsListener to a lambda. The results and the error are passed on, and the
 * service argument is dropped.
 */
package app.service

import eu.fenrifen.features.account.models.ModelAccountResults

class AccountResultsRelay : AccountResultsListener {
    /**
     * Before setCallback is called, or after setCallback(null), incoming results are silently
     * dropped.
     */
    private var callback: ((ModelAccountResults?, Error?) -> Unit)? = null

    override fun onAccountResults(service: AccountService, results: ModelAccountResults?, error: Error?) {
        callback?.invoke(results, error)
    }

    fun setCallback(callback: ((ModelAccountResults?, Error?) -> Unit)?) {
        this.callback = callback
    }
}
