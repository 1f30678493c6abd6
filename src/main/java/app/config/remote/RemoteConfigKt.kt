package app.config.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import firebase.FirebaseApp
import remoteconfig.RemoteConfigSettings

inline fun FirebaseApp.remoteConfig() = FirebaseRemoteConfig.getInstance()

/**
 * Applies init to a fresh Builder, then returns the built settings.
 */
inline fun remoteConfigSettings(init: RemoteConfigSettings.Builder.() -> Unit) = RemoteConfigSettings.Builder().apply(init).build()
