/*
 * Passes every enabled check straight to the injected FeatureTogglesRepository.
 */
package app.featuretoggles

class FeatureToggles(
    private val featureTogglesRepository: FeatureTogglesRepository
) {
    fun isEnabled(key: FeatureKey): Boolean {
        return featureTogglesRepository.isEnabled(key)
    }
}
