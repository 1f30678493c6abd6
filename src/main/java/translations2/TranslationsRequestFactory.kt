/*
 * Builds the request for the translations file, with an option to bypass the cache.
 */
package translations2

import okhttp3.Request

interface TranslationsRequestFactory {

    fun createRequest(forceNetwork: Boolean): Request
}
