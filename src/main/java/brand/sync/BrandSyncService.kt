package brand.sync

import app.files.AppStorage
import app.loader.ApiClient
import fileutils.FilePaths
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class BrandSyncService(private val routeProvider: RouteProvider, private val dataLoaderService: ApiClient) : ServiceFetcher {

    private var filenames = mutableListOf("brands-sync.json")

    /**
     * filenames is declared above, so it is initialised before this runs; moving it below would
     * make getTags() return null here.
     */
    private val syncFileUri = AppStorage.syncDataDirectory.buildUpon()
        .appendPath(getTags()[0])
        .build()

    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {
        val request = routeProvider.createRequest(forceNetwork)
        // The download is written to the sync file, then the listener, if any, gets this service
        // and the result.
        dataLoaderService.download(request, FilePaths.toFile(syncFileUri)) {
            listener?.onResult(this, it)
        }
    }

    override fun getTags(): List<String> {
        return filenames
    }
}
