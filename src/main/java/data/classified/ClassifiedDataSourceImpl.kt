/*
 * Fetches the insertion price list by asking the service to create a draft for the rubric, and
 * fails if the draft has no list.
 */
package data.classified

import app.classified.model.ModelInsertionPriceList
import app.classified2.ClassifiedService

class ClassifiedDataSourceImpl(
    private val service: ClassifiedService
) : ClassifiedDataSource {

  override suspend fun fetchClassified(
    rubricId: Int,
    classifiedType: String,
    activityDomainId: Int
  ): ModelInsertionPriceList {
    val classifiedVerificationData = service.createDraftForRubricAsync(
      rubricId = rubricId,
      classifiedType = classifiedType,
      activityDomainId = activityDomainId
    )

    // requireNotNull throws IllegalArgumentException when the list is null.
    return requireNotNull(classifiedVerificationData.insertionPriceList)
  }
}
