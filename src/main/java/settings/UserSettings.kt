package settings

import okhttp3.HttpUrl
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelCurrency

interface UserSettings {
    val isTablet: Boolean
    val dataVersion: Int
    val applicationType: ApplicationType
    val environment: Environment
    /**
     * The API endpoint, an OkHttp HttpUrl, so callers get a parsed URL rather than raw text.
     */
    val apiUrl: HttpUrl
    val currency: ModelCurrency
    val versionCode: Int
    fun getImageDescriptor(id: Int): ImageDescriptor?
    val languageCode: String
    val versionName: String
    val isFixedTabEnabled: Boolean

    /**
     * A writable flag that is read back through debugMode.
     */
    fun setDebugMode(value: Boolean)
    val debugMode: Boolean
    fun setCurrency(value: ModelCurrency)
    fun setEnvironment(value: Environment)
}
