package settings

import okhttp3.HttpUrl
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelCurrency

interface UserSettings {
    fun isTrackingEnabled(): Boolean
    fun getApplicationType(): ApplicationType
    fun getEnvironment(): Environment
    /**
     * Returns an OkHttp HttpUrl, so callers get a parsed URL rather than raw text.
     */
    fun getPreferences(): HttpUrl
    fun isFirstLaunch(): Boolean
    fun getToken(): String?
    fun getCurrency(): ModelCurrency
    fun getVersionCode(): Int
    fun getImageDescriptor(id: Int): ImageDescriptor
    fun getAppVersion(): Int

    /**
     * A writable flag that is read back through isDebugMode.
     */
    fun setDebugMode(debugMode: Boolean)
    fun isDebugMode(): Boolean
    fun setCurrency(currency: ModelCurrency)
    fun setEnvironment(environment: Environment)
}
