/*
 * Suspending lookup of CodeResolver entries by helper name and type.
 */
package app.helpers

import app.lookup.CodeResolver

interface HelperRepository {
    suspend fun getHelpers(helperName: String, type: String): List<CodeResolver>
}
