/*
 * Downloads the activity domains JSON into the app's sync data directory: the RouteProvider builds
 * the request, and ApiClient saves the response into a file named by the first entry of filenames.
 */
package activity.domains

import app.files.AppStorage as FileManager
import app.loader.ApiClient
import remote.service.ServiceCallback
import remote.service.ServiceFetcher
import java.io.File

class ActivityDomainsLoader(
    private val routeProvider: RouteProvider,
    private val dataLoaderService: ApiClient,
) : ServiceFetcher {
    override var filenames: List<String> = mutableListOf("activity-domains.json")
    private val fileUri = FileManager.syncDataDirectory.buildUpon()?.appendPath(filenames[0])!!.build()

    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {
        val request = routeProvider.getRequest(forceNetwork)
        val targetFile = File(FileManager.syncDataDirectory.path, filenames[0])
        // The listener gets this loader as the source plus the download error; with no listener
        // the outcome is dropped.
        dataLoaderService.download(request, targetFile) { error -> listener?.onResult(this, error) }
    }
}
