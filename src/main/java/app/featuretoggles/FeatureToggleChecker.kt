/*
 * Answers whether the feature named by a FeatureKey is enabled.
 */
package app.featuretoggles

interface FeatureToggleChecker {
    fun isEnabled(key: FeatureKey): Boolean
}
