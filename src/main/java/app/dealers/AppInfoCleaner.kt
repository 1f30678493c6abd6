package app.dealers

import app.features.AppInfoRepository

class AppInfoCleaner(private val appInfoRepository: AppInfoRepository) {
    fun clearAppInfo(completion: () -> Unit) {
        // completion is called only from the repository callback, after it fires.
        appInfoRepository.loadAppInfo {
            completion()
        }
    }
}
