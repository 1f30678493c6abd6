package app.config.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings

inline fun FirebaseApp.remoteConfig() = FirebaseRemoteConfig.getInstance()

/**
 * Applies init to a fresh Builder, then returns the built settings.
 */
inline fun remoteConfigSettings(init: RemoteConfigSettings.Builder.() -> Unit) = RemoteConfigSettings.Builder().apply(init).build()
