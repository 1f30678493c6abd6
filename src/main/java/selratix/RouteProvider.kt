package selratix

import okhttp3.Request

/**
 * Declares the contract for producing the Request a loader sends, with a flag to force the
 * network.
 */
interface RouteProvider {
    fun buildRequest(forceNetwork: Boolean): Request
}
