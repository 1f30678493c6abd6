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
     * Stores whether this is the first launch (its negation, under the not-first-launch key).
     */
    fun setFirstLaunch(value: Boolean)
    val languageChanged: Boolean
    fun setCurrency(value: ModelCurrency)
    fun setEnvironment(value: Environment)
}
