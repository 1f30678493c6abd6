/*
 * Callback that tells the host when step 1's flow should advance.
 */
package app.quotation.request

internal interface RequestQuotationStep1Listener {
    fun onNext()
}
