/*
 * Submission outcome: error messages by key, or the created quotation's id.
 */
package app.quotation.request

sealed class QuotationResult {
    class ValidationFailed(val errorMap: MutableMap<String, String>) : QuotationResult()
    class QuotationCreated(val quotationId: Int) : QuotationResult()
}
