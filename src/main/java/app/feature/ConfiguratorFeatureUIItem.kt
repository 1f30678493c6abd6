/*
 * Pairs a feature with its selection state, which may be null, for display.
 */
package app.feature

data class ConfiguratorFeatureUIItem(
    val feature: ConfiguratorFeature,
    val isSelected: Boolean?
)
