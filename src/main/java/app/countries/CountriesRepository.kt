package app.countries

import android.net.Uri
import app.files.AppStorage
import app.loader.ApiClient
import fileutil.FilePaths
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class CountriesRepository(
    private val routeProvider: RouteProvider,
    private val dataLoaderService: ApiClient
) : ServiceFetcher {

    private var filenames: List<String> = mutableListOf(
        "countries.json"
    )

    /**
     * Built once from the first tag. The !! throws if buildUpon returns null.
     */
    private val fileUri: Uri =
        AppStorage.getSyncDataDirectory().buildUpon()?.appendPath(filenames[0])!!.build()

    /**
     * The tag and the downloaded file share the same name.
     */
    override fun getTags(): List<String> {
        return filenames
    }

    /**
     * The listener is optional. Without one the download still runs and its result is dropped.
     */
    override fun fetch(forceNetwork: Boolean, listener: ServiceCallback?) {

        val request = routeProvider.buildRequest(forceNetwork)
        dataLoaderService.download(
            request,
            FilePaths.getFile(fileUri),
        ) { error -> listener?.onResult(this, error) }
    }
}
