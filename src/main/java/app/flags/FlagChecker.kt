/*
 * Gives a nullable Boolean per feature key, so an implementation may return no answer.
 */
package app.flags

import app.featuretoggles.FeatureKey

interface FlagChecker {
    fun isEnabled(key: FeatureKey): Boolean?
}
