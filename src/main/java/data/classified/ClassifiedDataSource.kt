/*
 * Declares a suspending lookup of an insertion price list by rubric, type and domain.
 */
package data.classified

import app.classified.model.ModelInsertionPriceList

interface ClassifiedDataSource {
  suspend fun fetchClassified(
    rubricId: Int,
    classifiedType: String,
    activityDomainId: Int
  ): ModelInsertionPriceList
}
