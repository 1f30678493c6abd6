/*
 * Downloads the translations file into the sync data directory and reports completion through a
 * ServiceCallback.
 */
package translations2

import android.content.Context
import android.net.Uri
import app.files.AppStorage as FileManager
import app.loader.ApiClient
import androidx.core.net.toFile
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class TranslationsRepository(
    private val context: Context,
    private val routeProvider: TranslationsRequestFactory,
    private val dataLoaderService: ApiClient,
) : ServiceFetcher {

    override val filenames: List<String> = mutableListOf("translations.json")

    /**
     * Built from tags[0], which reads filenames, so filenames must be declared first; in this
     * order the path ends in translations.json inside the sync directory.
     */
    private val fileUri: Uri =
        FileManager.syncDataDirectory.buildUpon().appendPath(tags[0]).build()

    override fun fetch(
        forceNetwork: Boolean,
        listener: ServiceCallback?,
    ) {
        val request = routeProvider.createRequest(forceNetwork)
        // toFile accepts only Uris with the file scheme. The listener receives this fetcher
        // together with the error from the download callback.
        dataLoaderService.download(request, fileUri.toFile()) { error ->
            listener?.onResult(this, error)
        }
    }

    override val tags: List<String>
        get() = filenames
}
