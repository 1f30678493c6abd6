package app.di5

import app.interstitial.InterstitialManager
import sync.SyncController

/**
 * Top-level app dependencies: the sync controller and the interstitial manager.
 */
interface AppComponents {
    val repository: SyncController
    val navigation: InterstitialManager

    // The name under which the main screen reads the interstitials.
    val interstitials: InterstitialManager get() = navigation
}
