/*
 * Narrows the provider's list of other apps to those the language configuration allows, and checks
 * whether a package is installed. An app is kept only when its package matches one of three known
 * application types and that type's disable flag is not true. Any other package is dropped.
 */
package app.dealers

import android.content.Context
import app.catalog.LanguageConfig
import app.classifieds.AppItem
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationType
import app.features.OtherAppsProvider

class OurAppsFilter(
    private val ourAppsRepository: OtherAppsProvider,
    private val applicationLanguageRepo: LanguageConfig
) {

    fun getVisibleApps(): List<AppItem> {
        val allApps = ourAppsRepository.getOtherApps()
        val visibleApps = mutableListOf<AppItem>()

        for (app in allApps) {
            val isVisible = when (app.packageName) {
                // Comparing with != true treats a null flag as enabled, e.g. null or false keeps
                // the app and only true hides it.
                ApplicationType.AGRIAFFAIRES.appPackage ->
                    applicationLanguageRepo.getBooleanValue(ApplicationLanguageKey.DisableAA) != true
                ApplicationType.MACHINERY_ZONE.appPackage ->
                    applicationLanguageRepo.getBooleanValue(ApplicationLanguageKey.DisableMZ) != true
                ApplicationType.TRUCKS_CORNER.appPackage ->
                    applicationLanguageRepo.getBooleanValue(ApplicationLanguageKey.DisableTC) != true
                else -> false
            }

            if (isVisible) {
                visibleApps.add(app)
            }
        }

        return visibleApps
    }

    /**
     * Delegates entirely to the provider, using the caller's Context.
     */
    fun isAppInstalled(packageName: String, context: Context): Boolean {
        return ourAppsRepository.isPackageInstalled(packageName, context)
    }
}
