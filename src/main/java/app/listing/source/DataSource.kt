package app.listing.source

import okhttp3.HttpUrl

/**
 * Sealed, so a when over NoSource and RemoteSource needs no else branch.
 */
sealed class DataSource {
    object NoSource : DataSource()
    data class RemoteSource(val apiPath: HttpUrl) : DataSource()
}
