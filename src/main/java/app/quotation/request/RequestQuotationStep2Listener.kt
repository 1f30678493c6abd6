/*
 * Callback that the step-two fragment calls when its quotation flow ends.
 */
package app.quotation.request

interface RequestQuotationStep2Listener {
    fun onQuotationFinished()
}
