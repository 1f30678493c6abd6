/*
 * Contract for loading a comparison result for a list of integer ids.
 */
package comparator

import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorApiDTO

interface ComparatorDataSource {

    suspend fun fetchComparison(ids: List<Int>): ComparatorApiDTO
}
