/*
 * Source of the enabled state per FeatureKey, consulted by FeatureToggles.
 */
package app.featuretoggles

interface FeatureTogglesRepository {
    fun isEnabled(key: FeatureKey): Boolean
}
