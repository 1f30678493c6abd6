/*
 * Builds the list of sibling apps to show and checks whether a package is installed. getOtherApps
 * reads the current app and all app types from ApplicationTypeProvider. It drops Trucks Corner
 * unless the toggle from ServiceLocator.featureToggles allows it, skips the current app, and maps
 * each remaining type to a message code and icon. isPackageInstalled is independent and only asks
 * the PackageManager.
 */
package app.features

import android.content.Context
import android.content.pm.PackageManager
import app.classifieds.AppItem
import app.core.ServiceLocator
import app.featuretoggles.FeatureKey
import app.types.ApplicationTypeProvider
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ApplicationType
import keyed.codes.CodeKey

/**
 * Provider for other apps in the application family
 */
class OtherAppsProvider(
    private val ourAppsDataService: ApplicationTypeProvider
) {
    /**
     * Returns a list of other apps (excluding current app)
     */
    fun getOtherApps(): List<AppItem> {
        val currentApp = ourAppsDataService.applicationType
        val items = mutableListOf<AppItem>()

        // Show all apps except current; Trucks Corner is only listed
        // when its redirection feature is enabled.
        val trucksRedirectionEnabled = ServiceLocator.featureToggles.isEnabled(FeatureKey.TrucksCornerRedirection)
        // With types AGRIAFFAIRES, MACHINERY_ZONE and TRUCKS_CORNER, the toggle off and
        // MACHINERY_ZONE current, the result is just AGRIAFFAIRES.
        val otherApps = ourAppsDataService.applicationTypes.let { types ->
            if (trucksRedirectionEnabled) types
            else types.filter { it != ApplicationType.TRUCKS_CORNER }.toTypedArray()
        }

        otherApps.forEach { app ->
            if (app != currentApp) {
                // This when is an expression with no else branch, so each ApplicationType value
                // needs a branch here for the code to compile.
                val (messageId, iconRes) = when (app) {
                    ApplicationType.AGRIAFFAIRES -> CodeKey.OtherAppAgriaffaires to R.drawable.ic_ag
                    ApplicationType.MACHINERY_ZONE -> CodeKey.OtherAppMachineryZone to R.drawable.ic_tp
                    ApplicationType.TRUCKS_CORNER -> CodeKey.OtherAppTrucksCorner to R.drawable.ic_cm
                }

                items.add(
                    AppItem(
                        name = app.displayName,
                        description = messageId,
                        packageName = app.appPackage,
                        icon = iconRes
                    )
                )
            }
        }

        return items
    }

    /**
     * Checks if a package is installed
     */
    fun isPackageInstalled(packageName: String, context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            // A missing package throws NameNotFoundException, which becomes false. The returned
            // info is not used.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
