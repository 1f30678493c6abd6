/*
 * Tracks whether each feature is enabled by layering pending in-memory overrides over values saved
 * in a PreferenceStore, and both over each feature's default. Enable, disable, reset and clear
 * calls change a mutex-guarded map and bump a version counter, so observeStates recomputes the
 * whole feature-to-state map. commitOverrides writes the pending overrides to storage as "true" or
 * "false", or deletes the key for a default override, and then drops the entries it wrote. The
 * companion object keeps the last manager it created.
 */
package app.feature

import app.support.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FeatureManager(
    keyValueStorage: PreferenceStore,
    featuresSpec: List<ConfiguratorFeature>,
) {
    private val storage = keyValueStorage
    /**
     * Sorting by code makes each emitted map iterate in code order, so "a2" comes before "b1".
     */
    private val features = featuresSpec.sortedWith(FeatureCodeComparator())
    /**
     * Holds pending, uncommitted choices keyed by feature code, and an entry here takes precedence
     * over storage.
     */
    private val overrides = mutableMapOf<String, FeatureOverride>()
    private val mutex = Mutex()

    // Bumped on every override change so observers recompute the feature states.
    private val version = MutableStateFlow(0)

    /**
     * Each version value, including the initial 0, maps to a freshly computed state for every
     * feature in the spec.
     */
    fun observeStates(): Flow<Map<ConfiguratorFeature, Boolean>> = version.map {
        features.associateWith { resolveEnabled(it) }
    }

    suspend fun resetToDefaults() {
        mutex.withLock {
            overrides.clear()
            // Unlike clearOverrides, this records an explicit default for every feature, so the
            // stored value is ignored now and deleted on commit.
            features.forEach { overrides[it.code] = FeatureOverride.DefaultOverride(it.code) }
            version.value += 1
        }
    }

    suspend fun clearOverrides() {
        mutex.withLock {
            overrides.clear()
            version.value += 1
        }
    }

    suspend fun enableFeature(feature: ConfiguratorFeature) {
        mutex.withLock {
            overrides[feature.code] = FeatureOverride.EnabledOverride(feature.code)
            version.value += 1
        }
    }

    suspend fun disableFeature(feature: ConfiguratorFeature) {
        mutex.withLock {
            overrides[feature.code] = FeatureOverride.DisabledOverride(feature.code)
            version.value += 1
        }
    }

    suspend fun hasOverrides(): Boolean = mutex.withLock { overrides.isNotEmpty() }

    suspend fun commitOverrides(): Boolean {
        if (!hasOverrides() || overrides.values.isEmpty()) return false
        val pending = mutex.withLock { overrides.toMap() }
        if (pending.isEmpty()) return false
        pending.values.forEach { override ->
            when (override) {
                is FeatureOverride.EnabledOverride -> storage.putString(override.code, "true")
                is FeatureOverride.DisabledOverride -> storage.putString(override.code, "false")
                is FeatureOverride.DefaultOverride -> if (storage.contains(override.code)) storage.remove(override.code)
            }
        }
        // Only entries still identical to the snapshot are removed, so an override set again
        // during the writes is a new object and stays pending.
        mutex.withLock { pending.forEach { (code, override) -> if (overrides[code] === override) overrides.remove(code) } }
        return true
    }

    fun getStoredOverride(featureCode: String): Boolean? {
        // Any stored string other than "true" reads as false, and an absent key gives null.
        return if (storage.contains(featureCode)) storage.getString(featureCode) == "true" else null
    }

    private fun resolveEnabled(feature: ConfiguratorFeature): Boolean {
        return when (val override = overrides[feature.code]) {
            is FeatureOverride.DefaultOverride -> feature.defaultSelected
            is FeatureOverride.EnabledOverride -> true
            is FeatureOverride.DisabledOverride -> false
            // With no pending override, a stored value takes precedence over the default.
            null -> getStoredOverride(feature.code) ?: feature.defaultSelected
        }
    }

    private sealed class FeatureOverride {
        class EnabledOverride(val code: String) : FeatureOverride()
        class DisabledOverride(val code: String) : FeatureOverride()
        class DefaultOverride(val code: String) : FeatureOverride()
    }

    companion object FeatureManagerFactory {
        private var instance: FeatureManager? = null

        fun create(
            featuresSpec: List<ConfiguratorFeature>,
            keyValueStorage: PreferenceStore = PreferenceStore(),
        ): FeatureManager {
            return FeatureManager(
                keyValueStorage = keyValueStorage,
                featuresSpec = featuresSpec,
            ).also { instance = it }
        }

        fun getInstance(): FeatureManager? = instance
    }
}
