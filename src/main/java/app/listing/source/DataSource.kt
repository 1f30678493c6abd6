package app.listing.source

import network.ApiUrl

/**
 * Sealed, so a when over NoSource and Remote needs no else branch.
 */
sealed class DataSource {
    object NoSource : DataSource()
    data class Remote(val apiPath: ApiUrl) : DataSource()
}
