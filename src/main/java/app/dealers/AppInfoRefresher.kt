/*
 * Asks AppInfoRepository to load app info and runs completion when the repository's callback
 * fires.
 */
package app.dealers

import app.features.AppInfoRepository

class AppInfoRefresher(private val appInfoRepository: AppInfoRepository) {
    fun loadAppInfo(completion: () -> Unit) {
        appInfoRepository.loadAppInfo {
            completion()
        }
    }
}
