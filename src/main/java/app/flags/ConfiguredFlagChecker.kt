/*
 * Answers flag queries with the FeatureManager's stored override for the key's string, possibly
 * null.
 */
package app.flags

import app.feature.FeatureManager
import app.featuretoggles.FeatureKey

class ConfiguredFlagChecker(private val configurator: FeatureManager) : FlagChecker {
    override fun isEnabled(key: FeatureKey): Boolean? = configurator.getStoredOverride(key.key)
}
