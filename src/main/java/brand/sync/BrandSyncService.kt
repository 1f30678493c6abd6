package brand.sync

import app.files.AppStorage
import app.loader.ApiClient
import androidx.core.net.toFile
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class BrandSyncService(private val routeProvider: RouteProvider, private val dataLoaderService: ApiClient) : ServiceFetcher {

    override var filenames: List<String> = mutableListOf("brands-sync.json")

    /**
     * filenames is declared above, so it is initialised before this runs; moving it below would
     * make tags return null here.
     */
    private val syncFileUri = AppStorage.syncDataDirectory.buildUpon()
        .appendPath(tags[0])
        .build()

    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {
        val request = routeProvider.createRequest(forceNetwork)
        // The download is written to the sync file, then the listener, if any, gets this service
        // and the result.
        dataLoaderService.download(request, syncFileUri.toFile()) {
            listener?.onResult(this, it)
        }
    }
}
