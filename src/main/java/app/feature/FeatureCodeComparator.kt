/*
 * Orders features by comparing their code strings in natural String order.
 */
package app.feature

class FeatureCodeComparator : Comparator<ConfiguratorFeature> {
    override fun compare(o1: ConfiguratorFeature, o2: ConfiguratorFeature): Int {
        return compareValues(o1.code, o2.code)
    }
}
