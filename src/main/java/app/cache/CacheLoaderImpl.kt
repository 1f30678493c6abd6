package app.cache

import android.net.Uri
import app.files.AppStorage as FileManager
import app.loader.ApiClient
import androidx.core.net.toFile
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class CacheLoaderImpl(
    private val routeProvider: CacheRouteProvider,
    private val dataLoaderService: ApiClient
) : ServiceFetcher {

    override var filenames: List<String> = mutableListOf("rubrics-home.json")
        private set
    /**
     * Built once from the first filename at construction. Later changes to filenames do not move
     * this target.
     */
    private val cacheUri: Uri = FileManager.syncDataDirectory.buildUpon()
        ?.appendPath(filenames[0])!!.build()

    /**
     * Fetches data from the server using the routeProvider for request construction.
     *
     * @param forceNetwork If true, forces a network request, ignoring the cache.
     * @param listener Callback to notify the completion of the fetch operation.
     */
    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {
        // 1. Construct request using the injected routeProvider
        val request = routeProvider.buildRequest(forceNetwork)

        // Get the File object from the Uri
        val file = cacheUri.toFile()

        // 3. Perform network call using the dataLoaderService
        dataLoaderService.download(request, file) { downloadError: Error? ->
            // 4. Handle the result and notify the listener
            listener?.onResult(this, downloadError)
        }
    }
}
