/*
 * Fetches app info asynchronously, reporting success or failure as a Result.
 */
package app.info

import eu.fenrifen.mbd.backend.models.ModelAppInfo

interface AppInfoFetcher {
    fun fetchAppInfo(completion: (Result<ModelAppInfo>) -> Unit)
}
