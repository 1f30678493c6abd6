package app.featuretoggles

import app.loader.ApiClient
import app.loader.listWithCallback
import app.request.HttpMethod
import app.request.RequestFactory

/**
 * The API-based toggle data service that app.features.FeatureToggles combines with Remote Config
 * and the configurator: the backend's feature-toggles.json lists the keys of the toggles that are
 * on. The start-up's sync loads it before the main screen opens; until then, or when the call
 * fails, every toggle reads as off.
 */
class FeatureTogglesDataService(
    private val routeService: RequestFactory,
    private val dataLoader: ApiClient
) : FeatureToggleChecker {

    @Volatile
    private var enabledKeys: Set<String> = emptySet()

    /** Reads the toggles from the backend; completion runs once it has answered or failed. */
    fun load(completion: () -> Unit) {
        val request = routeService.applyAuth(
            routeService.createWithPath(HttpMethod.GET.value, "feature-toggles.json", null)
        ).build()
        dataLoader.listWithCallback(request, String::class.java) { keys, _ ->
            keys?.let { enabledKeys = it.toSet() }
            completion()
        }
    }

    override fun isEnabled(key: FeatureKey): Boolean = key.key in enabledKeys
}
