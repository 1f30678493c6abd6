/*
 * Builds the HTTP request that fetches a comparison of the given ids.
 */
package comparator

import okhttp3.Request

interface ComparatorRequestFactory {

    fun createRequest(ids: List<Int>): Request
}
