/*
 * Downloads rubrics data into one fixed file in the sync data directory and passes the outcome to
 * an optional callback.
 */
package rubrics

import android.net.Uri
import app.files.AppStorage as FileManager
import app.loader.ApiClient
import androidx.core.net.toFile
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class RubricsRepository(
    private val routeProvider: RouteProvider,
    private val dataLoaderService: ApiClient
) : ServiceFetcher {

    override val filenames: List<String> = mutableListOf("rubrics.json")

    /**
     * Computed once at construction from the first filename; the !! throws if buildUpon returns
     * null.
     */
    private val syncDataUri: Uri = run {
        val path = FileManager.syncDataDirectory
        path.buildUpon()?.appendPath(filenames[0])!!.build()
    }

    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {
        val request = routeProvider.createRequest(forceNetwork)
        val file = syncDataUri.toFile()
        // The listener, if present, receives this repository and the download's error value.
        dataLoaderService.download(request, file) { error ->
            listener?.onResult(this, error)
        }
    }

}
