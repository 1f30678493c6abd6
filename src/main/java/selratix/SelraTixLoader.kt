/*
 * Downloads classified-types.json into the sync data directory using the Request a RouteProvider
 * builds. When the download completes, it passes the result to an optional callback and gives
 * itself as the source.
 */
package selratix

import android.net.Uri
import app.files.AppStorage as FileManager
import app.loader.ApiClient
import androidx.core.net.toFile
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class SelraTixLoader(private val routeProvider: RouteProvider, private val dataLoaderService: ApiClient): ServiceFetcher {
    override var filenames: List<String> = mutableListOf("classified-types.json")

    /**
     * This value is computed once at construction from the first filename, so later changes to
     * filenames do not move the download target.
     */
    private val destinationUri: Uri = FileManager.syncDataDirectory.buildUpon()?.appendPath(filenames[0])!!.build()

    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {
        val request = routeProvider.buildRequest(forceNetwork)
        val destinationFile = destinationUri.toFile()
        dataLoaderService.download(request, destinationFile) {
            // With a null listener the result is dropped, and the callback receives this loader so
            // it can tell which fetcher finished.
            listener?.onResult(this, it)
        }
    }
}
