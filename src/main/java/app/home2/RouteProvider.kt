package app.home2

import dn.e0_2

/**
 * Supplies homeRequest, which HomeLoaderImpl sends to fetch ModelHome.
 */
interface RouteProvider {
    val homeRequest: e0_2
}
