/*
 * Tells where listing data comes from: either no source or a remote API at an HttpUrl.
 */
package app.listing.source

import okhttp3.HttpUrl

sealed class DataSource {
    object NoSource : DataSource()
    data class Remote(val apiPath: HttpUrl) : DataSource()
}
