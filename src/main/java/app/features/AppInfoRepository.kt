package app.features

import app.info.AppInfoFetcher

class AppInfoRepository(
    private val appInfoDataService: AppInfoFetcher
) {
    var appId: Int? = null

    fun loadAppInfo(completion: () -> Unit) {
        // completion runs after both success and failure. A failed fetch leaves appId unchanged,
        // and a non-numeric min sets it to null.
        appInfoDataService.fetchAppInfo { result ->
            result.onSuccess { appInfo ->
                appId = appInfo.min.toIntOrNull()
            }
            completion()
        }
    }
}
