/*
 * Suspending source of resolvers for one helper name and type.
 */
package helper

import app.lookup.CodeResolver

interface HelperSource {
    suspend fun fetchHelpers(helperName: String, type: String): List<CodeResolver>
}
