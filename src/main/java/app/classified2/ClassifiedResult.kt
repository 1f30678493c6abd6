/*
 * Exposes the insertion price list that createDraftForRubricAsync returns.
 */
package app.classified2

import app.classified.model.ModelInsertionPriceList

interface ClassifiedResult {
    val insertionPriceList: ModelInsertionPriceList
}
