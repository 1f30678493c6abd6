/*
 * Builds the app's user settings once, at construction, from SharedPreferences and the device
 * locale, and serves them through UserSettings. init applies the default locale, compares it with
 * the last saved language code to set languageChanged, and saves the new code. It then resolves
 * the currency and environment from stored codes, falling back when they are missing, and derives
 * versionCode and apiUrl from that environment. Each setter updates its in-memory field first and
 * then writes the matching preference key. getImageDescriptor maps category ids to drawables for
 * the application type.
 */
package config

import android.content.SharedPreferences
import com.mbdiffusion.machineryzone.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.catalog.CurrencyRepository
import app.catalog.LanguageConfig
import app.config.AppTypeProvider
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelCurrency
import settings.Environment
import settings.UserSettings
import java.util.Locale

class ConfigurationService(
    defaultCurrency: ModelCurrency,
    private val currencyRepo: CurrencyRepository,
    private val sharedPreferences: SharedPreferences,
    override val isTablet: Boolean,
    override val versionName: String,
) : UserSettings {

    override val dataVersion = 2

    /**
     * Keys in sharedPreferences; init reads all four, and init or a setter writes each one.
     */
    private val currencyKey = "ConfigurationService_currency"
    private val environmentKey = "ConfigurationService_environment"
    private val languageCodeKey = "ConfigurationService_languageCode"
    private val notFirstLaunchKey = "ConfigurationService_notFirstLaunch"

    override val applicationType: ApplicationType = AppTypeProvider.defaultType

    /**
     * Set once in init; it is true only when a language code was saved earlier and differs from
     * the current one.
     */
    override val languageChanged: Boolean
    private var selectedCurrency: ModelCurrency
    override val currency: ModelCurrency
        get() = selectedCurrency
    private var selectedEnvironment: Environment
    override val environment: Environment
        get() = selectedEnvironment

    override val versionCode: Int
    override val apiUrl: HttpUrl
    override val languageCode: String

    private var notFirstLaunch: Boolean

    init {
        //set current device language as default language for the application
        LanguageConfig.getInstance().setLanguage(Locale.getDefault().toLanguageTag())
        // Read after setLanguage, so the code that is saved and compared is the one LanguageConfig
        // now holds.
        val currentLanguage = LanguageConfig.getInstance().currentCode

        //save the current language and remember whether it differs from the previously saved one
        val lastLanguage = sharedPreferences.getString(languageCodeKey, null)
        // For example, saved "fr" with current "en" gives true, and no saved code gives false.
        languageChanged = if (lastLanguage != null) lastLanguage != currentLanguage else false
        languageCode = currentLanguage
        // Saved after the comparison, so the next construction compares against this run's code;
        // apply writes asynchronously.
        sharedPreferences.edit().putString(languageCodeKey, languageCode).apply()

        // A stored code that no longer resolves falls straight back to defaultCurrency. Only when
        // nothing is stored is the language's Currency value tried first.
        selectedCurrency = sharedPreferences.getString(currencyKey, null).let {
            if (it != null) {
                currencyRepo.findCurrencyByCode(it) ?: defaultCurrency
            } else {
                val languageCurrency =  LanguageConfig.getInstance().getStringValue(ApplicationLanguageKey.Currency)
                    ?.let(currencyRepo::findCurrencyByCode)
                languageCurrency ?: defaultCurrency
            }
        }

        selectedEnvironment = sharedPreferences.getString(environmentKey, null).let {
            // A missing code, or one for which fromCode yields null, gives
            // Environment.getDefault().
            it?.let { code -> Environment.fromCode(code) } ?: Environment.getDefault()
        }

        // These vals are fixed at construction, so a later setEnvironment does not change
        // versionCode or apiUrl. Adding an Environment value needs a branch here and in
        // apiUrl.
        versionCode = when (environment) {
            Environment.Qa -> 581235
            Environment.Prod -> 580971
        }

        notFirstLaunch = sharedPreferences.getBoolean(notFirstLaunchKey, false)

        // The API endpoint: the system property app.api.baseUrl where it is set (the start command and
        // the tests point it at the stand-in server on this machine), else the environment's address.
        apiUrl = apiBaseUrl() ?: when (environment) {
            Environment.Qa -> "https://api-staging.example".toHttpUrl()
            Environment.Prod -> "https://api.example".toHttpUrl()

        }

    }

    /**
     * Ids are looked up in a separate table for each application type, so one drawable can sit
     * under different ids, such as vehicules under 905, 909 or 912. Any id not listed gives null.
     */
    override fun getImageDescriptor(id: Int): ImageDescriptor? {
            return when (applicationType) {
                ApplicationType.AGRIAFFAIRES -> when (id) {
                    25   -> ImageDescriptor.IntDescriptor(R.drawable.ic_categories_jobs)
                    901  -> ImageDescriptor.IntDescriptor(R.drawable.agricole)
                    902  -> ImageDescriptor.IntDescriptor(R.drawable.viti_vinicole)
                    903  -> ImageDescriptor.IntDescriptor(R.drawable.forestier)
                    904  -> ImageDescriptor.IntDescriptor(R.drawable.manutention)
                    905  -> ImageDescriptor.IntDescriptor(R.drawable.vehicules)
                    907  -> ImageDescriptor.IntDescriptor(R.drawable.espace_vert)
                    908  -> ImageDescriptor.IntDescriptor(R.drawable.travaux)
                    else -> null
                }

                ApplicationType.MACHINERY_ZONE -> when (id) {
                    25   -> ImageDescriptor.IntDescriptor(R.drawable.ic_categories_jobs)
                    902  -> ImageDescriptor.IntDescriptor(R.drawable.viti_vinicole)
                    906  -> ImageDescriptor.IntDescriptor(R.drawable.forestier)
                    923  -> ImageDescriptor.IntDescriptor(R.drawable.espace_vert)
                    908  -> ImageDescriptor.IntDescriptor(R.drawable.travaux)
                    909  -> ImageDescriptor.IntDescriptor(R.drawable.vehicules)
                    910  -> ImageDescriptor.IntDescriptor(R.drawable.manutention)
                    else -> null
                }

                ApplicationType.TRUCKS_CORNER -> when (id) {
                    25   -> ImageDescriptor.IntDescriptor(R.drawable.ic_categories_jobs)
                    567  -> ImageDescriptor.IntDescriptor(R.drawable.vehicle)
                    912  -> ImageDescriptor.IntDescriptor(R.drawable.vehicules)
                    910  -> ImageDescriptor.IntDescriptor(R.drawable.manutention)
                    else -> null
                }
            }
        }

    override fun setFirstLaunch(value: Boolean) {
        // Stores the negated value under the not-first-launch key. languageChanged keeps the value
        // computed at construction.
        setNotFirstLaunch(!value)
    }

    override fun setCurrency(value: ModelCurrency) {
        // The field is set first, so this.currency on the next line already returns value.
        this.selectedCurrency = value
        // The stored code is what init passes to findCurrencyByCode on the next construction.
        sharedPreferences.edit().putString(currencyKey, this.currency.code).apply()
    }

    override fun setEnvironment(value: Environment) {
        this.selectedEnvironment = value
        // Read back through Environment.fromCode on the next construction.
        sharedPreferences.edit().putString(environmentKey, this.environment.code).apply()
    }

    /**
     * Kept both in memory and in preferences, so init reads this value back on the next
     * construction.
     */
    private fun setNotFirstLaunch(value: Boolean) {
        this.notFirstLaunch = value
        sharedPreferences.edit().putBoolean(notFirstLaunchKey, this.notFirstLaunch).apply()
    }

    /**
     * Computed on every read: the current locale tag goes through getLanguage, and .first of the
     * result is compared with the code init saved. With no saved code, the result is false.
     */
    override val isFixedTabEnabled: Boolean
        get() {
            val currentLanguage = LanguageConfig.getInstance().getLanguage(Locale.getDefault().toLanguageTag()).first
            val lastLanguage = sharedPreferences.getString(languageCodeKey, null) ?: return false
            return lastLanguage != currentLanguage
        }

    companion object {
        /** Java system property that holds the API base URL, e.g. http://127.0.0.1:8080/ */
        const val API_BASE_URL_PROPERTY = "app.api.baseUrl"

        /**
         * Returns null when the property is unset; a malformed value makes toHttpUrl throw, which
         * fails construction because init calls this.
         */
        fun apiBaseUrl(): HttpUrl? = System.getProperty(API_BASE_URL_PROPERTY)?.toHttpUrl()
    }
}
