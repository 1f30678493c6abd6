/*
 * Debug builds always pass; otherwise a version passes when it is at least appId, or when appId is
 * null.
 */
package app.dealers

import app.features.AppInfoRepository

class AppVersionChecker(
  private val appInfoRepository: AppInfoRepository,
) {

  fun isSupported(appVersionCode: Int, isDebug: Boolean): Boolean {
    if (isDebug) return true

    return appInfoRepository.appId?.let { appId ->
      return appVersionCode >= appId

    } ?: true
  }
}
