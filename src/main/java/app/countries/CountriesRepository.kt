/*
 * Downloads the countries list into a file in the sync data directory: the route provider builds
 * the request, the API client writes the response there, and the callback gets this repository
 * plus any error.
 */
package app.countries

import android.net.Uri
import app.files.AppStorage
import app.loader.ApiClient
import androidx.core.net.toFile
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class CountriesRepository(
    private val routeProvider: RouteProvider,
    private val dataLoaderService: ApiClient
) : ServiceFetcher {

    override var filenames: List<String> = mutableListOf(
        "countries.json"
    )

    /**
     * Built once from filenames[0], so reassigning filenames later leaves this target unchanged.
     */
    private val fileUri: Uri =
        AppStorage.syncDataDirectory.buildUpon()?.appendPath(filenames[0])!!.build()

    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {

        val request = routeProvider.buildRequest(forceNetwork)
        dataLoaderService.download(
            request,
            fileUri.toFile(),
        ) { error -> listener?.onResult(this, error) }
    }
}
