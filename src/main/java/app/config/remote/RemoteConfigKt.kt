/*
 * Kotlin shortcuts for Firebase Remote Config: an instance getter and a settings builder block.
 */
package app.config.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * The receiver is unused; getInstance() returns the default app's instance.
 */
inline fun FirebaseApp.remoteConfig() = FirebaseRemoteConfig.getInstance()

inline fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit) = FirebaseRemoteConfigSettings.Builder().apply(init).build()
