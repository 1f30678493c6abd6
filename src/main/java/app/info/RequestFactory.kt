package app.info

import dn.Request

/**
 * Builds a Request so callers stay free of its construction.
 */
interface RequestFactory {
    fun createRequest(): Request
}
