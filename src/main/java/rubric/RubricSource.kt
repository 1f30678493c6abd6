/*
 * Fetches the insertion price list for a rubric, classified type and activity domain by delegating
 * to ClassifiedDataSource.
 */
package rubric

import data.classified.ClassifiedDataSource
import app.classified.model.ModelInsertionPriceList

class RubricSource(private val repository: ClassifiedDataSource) {
    suspend fun fetchRubric(
        rubricId: Int,
        classifiedType: String,
        activityDomainId: Int
    ): ModelInsertionPriceList? = repository.fetchClassified(rubricId, classifiedType, activityDomainId)
}
