/*
 * Forwards filter results to a replaceable lambda and drops the service argument. While no lambda
 * is set, or after setListener(null), results are silently discarded.
 */
package app.service

import eu.fenrifen.core.models.ModelFilter

class FilterCallbackImpl : FilterCallback{
    private var listener: ((List<ModelFilter>?, Error?) -> Unit)? = null

    override fun  onFilters(accountService: AccountService, filter: List<ModelFilter>?, error: Error?){
        listener?.invoke(filter, error)
    }

    fun setListener(listener: ((List<ModelFilter>?,  Error?) -> Unit)?) {
        this.listener = listener
    }
}
