/*
 * Exposes the app-wide sync controller and interstitial manager.
 */
package app.di5

import app.interstitial.InterstitialManager
import sync.SyncController

interface AppComponents {
    val syncController: SyncController
    val interstitials: InterstitialManager
}
