/*
 * Forwards getHelpers unchanged to HelperSource.fetchHelpers with no caching or mapping, so
 * failures from the source reach the caller.
 */
package app.helpers

import app.lookup.CodeResolver
import helper.HelperSource

class HelperRepositoryImpl(private val helperService: HelperSource): HelperRepository {
    override suspend fun getHelpers(helperName: String, type: String): List<CodeResolver> {
        return helperService.fetchHelpers(helperName, type)
    }
}
