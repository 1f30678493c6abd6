package selratix

import dn.e0_2

interface RouteProvider {
    /**
     * forceNetwork is handed through for implementations to act on.
     */
    fun buildRequest(forceNetwork: Boolean): e0_2
}
