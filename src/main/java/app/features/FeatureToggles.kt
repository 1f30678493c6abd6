package app.features

import android.util.Log
import app.config.remote.remoteConfigSettings
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggleChecker
import app.featuretoggles.FeatureTogglesRepository
import app.flags.FlagChecker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mbdiffusion.machineryzone.R
import settings.Environment
import settings.UserSettings
import com.google.android.gms.tasks.Task
import java.util.concurrent.TimeUnit

/**
 * Feature Toggles Repository
 *
 * Combines configurator feature toggles, Firebase Remote Config
 * and the API-based FeatureTogglesDataService.
 */
class FeatureToggles(
    private val featureTogglesDataService: FeatureToggleChecker,
    private val configuratorAppFeatureTogglesService: FlagChecker,
    private val configuration: UserSettings,
    private val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
) : FeatureTogglesRepository {

    init {
        firebaseRemoteConfig.ensureInitialized()
        // Minimum fetch interval is 20 seconds in QA and 43200 seconds (12 × 3600) everywhere
        // else.
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = if (configuration.environment == Environment.Qa) {
                20L // Fetch fresh values every 20s in QA
            } else {
                TimeUnit.HOURS.toSeconds(12)
            }
        })
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * Fetches new remote config values in the background and logs failures.
     */
    private fun fetchNewValues() {
        // The listener only logs failures. Callers of isEnabled do not wait for it.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            logFetchFailure(task)
        }
    }

    private fun logFetchFailure(task: Task<*>) {
        if (!task.isSuccessful) {
            Log.e("FeatureToggles", "Failed fetchNewValues()", task.exception)
        }
    }

    /**
     * Logic:
     * 1. Fetch new values from Firebase Remote Config (async)
     * 2. Configurator feature toggles take priority when set
     * 3. Otherwise the API feature toggle must be enabled and
     *    Firebase Remote Config must not disable it
     */
    override fun isEnabled(key: FeatureKey): Boolean {
        // Runs on every isEnabled call. The reads below do not wait for it to complete.
        fetchNewValues()

        // Configurator feature toggles take priority over Firebase Remote Config.
        val localToggleOverride = configuratorAppFeatureTogglesService.isEnabled(key)
        // A non-null configurator answer wins even when the API toggle is off.
        if (localToggleOverride != null) return localToggleOverride

        val remoteValue = firebaseRemoteConfig.getValue("${key.key}").asString()
        val isEnabledFromRemoteConfig =
            remoteValue.let {
                // Only the exact strings "true" and "false" count. Anything else, such as "TRUE"
                // or "1", becomes null and does not disable the feature.
                when (it) {
                    "true" -> true
                    "false" -> false
                    else -> null
                }
            }

        // API off always gives false. API on gives true unless remote config says exactly "false".
        return if (featureTogglesDataService.isEnabled(key)) {
            isEnabledFromRemoteConfig != false
        } else {
            false
        }
    }
}
