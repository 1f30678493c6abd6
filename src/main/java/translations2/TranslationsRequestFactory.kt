package translations2

import dn.Request

/**
 * Builds the translations request; forceNetwork decides whether the cache may be used.
 */
interface TranslationsRequestFactory {

    fun createRequest(forceNetwork: Boolean): Request
}
