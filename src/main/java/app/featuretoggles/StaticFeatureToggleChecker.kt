package app.featuretoggles

/**
 * The app-side switch of each toggle: only the keys given are on. The backend serves no toggle
 * list, so the start-up passes none and each feature stays off unless the configurator turns it on.
 */
class StaticFeatureToggleChecker(private val enabled: Set<FeatureKey> = emptySet()) : FeatureToggleChecker {
    override fun isEnabled(key: FeatureKey): Boolean = key in enabled
}
