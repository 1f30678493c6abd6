/*
 * Declares builders that turn search, filter and dealer parameters into okhttp3 Request objects
 * for a caller to run.
 */
package app.search2

import okhttp3.Request
import eu.fenrifen.core.models.ModelSearchQuery

interface SearchFlowSource {
    fun filtersFlow(query: ModelSearchQuery): Request
    fun searchFlowByQuery(query: ModelSearchQuery): Request
    fun bravaRelFlow(dealerId: Int, query: ModelSearchQuery): Request
    fun dealerFlow(dealerId: Int): Request
    /**
     * Like searchResultsFlow, this takes a nullable addressId along with the dealer id and the
     * query.
     */
    fun dealerResultsFlow(dealerId: Int, addressId: Int?, query: ModelSearchQuery): Request
    fun dealerStatusFlow(dealerId: Int): Request
    fun searchResultsFlow(dealerId: Int, addressId: Int?, query: ModelSearchQuery): Request

}
