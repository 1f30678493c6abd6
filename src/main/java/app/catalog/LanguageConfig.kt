/*
 * Loads per-language key/value tables from a JSON stream and picks the table for a requested
 * locale code, following per-application disable flags and redirects. The companion holds a
 * process-wide instance, which init sets and getInstance reads. It also has static helpers that
 * turn the generic Site, RedirectSite and DisableSite keys into the variant for an
 * ApplicationType. setLanguage chooses a table through getLanguage, and getStringValue,
 * getBooleanValue and getUrl then read from that table.
 */
package app.catalog

import app.core.ServiceLocator
import app.loader.MoshiProvider
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationLanguageValue
import eu.fenrifen.core.models.ApplicationType
import okhttp3.HttpUrl
import okio.buffer
import okio.source
import java.io.InputStream
import java.util.Locale

class LanguageConfig(private val application: ApplicationType) {

    companion object {
        /**
         * Fallback table key, used when lookup finds nothing or when the chosen language is
         * disabled.
         */
        private var defaultLanguage = "en"
        /**
         * Lowercases with the root locale and turns hyphens into underscores, so "pt-BR" and
         * "PT_br" both compare as "pt_br".
         */
        private fun normalizeCode(value: String) = value.lowercase(Locale.ROOT).replace("-", "_")
        /**
         * Set only through init, so calling getInstance before init throws
         * UninitializedPropertyAccessException.
         */
        lateinit var default: LanguageConfig
        fun getInstance(): LanguageConfig = default
        fun init(input: InputStream, application: ApplicationType) {
            default = LanguageConfig(input, application)
        }

        /**
         * Swaps Site and RedirectSite for the key of the given application, then reads that key's
         * code. Returns null when the entry is missing or is not a string value.
         */
        fun getLocalizedValue(key: ApplicationLanguageKey, applicationLanguage: Map<String, ApplicationLanguageValue>, application: ApplicationType): String? {
            val keyName = when (key) {
                ApplicationLanguageKey.Site -> {
                    when (application) {
                        ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.AA
                        ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.MZ
                        ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.TC
                    }
                }
                ApplicationLanguageKey.RedirectSite -> {
                    when (application) {
                        ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.RedirectAA
                        ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.RedirectMZ
                        ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.RedirectTC
                    }
                }
                else -> key
            }
            return (applicationLanguage[keyName.code] as? ApplicationLanguageValue.StringValue)?.value
        }

        /**
         * Follows the same pattern for DisableSite, and returns null when the entry is absent or
         * is not a boolean.
         */
        fun getDisableFlag(key: ApplicationLanguageKey, applicationLanguage: Map<String, ApplicationLanguageValue>, application: ApplicationType): Boolean? {
            val keyName = when (key) {
                ApplicationLanguageKey.DisableSite -> {
                    when (application) {
                        ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.DisableAA
                        ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.DisableMZ
                        ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.DisableTC
                    }
                }
                else -> key
            }
            return (applicationLanguage[keyName.code] as? ApplicationLanguageValue.BooleanValue)?.value
        }

        /**
         * Uses https with the application's site as host, and returns null if either the site or
         * the key's value is missing.
         */
        fun buildUrl(key: ApplicationLanguageKey, applicationLanguage: Map<String, ApplicationLanguageValue>, application: ApplicationType): HttpUrl? {
            val site = getLocalizedValue(ApplicationLanguageKey.Site, applicationLanguage, application) ?: return null
            val endpoint = getLocalizedValue(key, applicationLanguage, application) ?: return null
            // drop the leading character of the endpoint
            val path = endpoint.removeRange(0, 1).toString()
            val urlBuilder = HttpUrl.Builder().scheme("https").host(site)

            // When the key resolves to the site string itself, as for Site, the URL stays
            // host-only. Otherwise an endpoint "/a/b" adds the segments a and b.
            if (site != endpoint) {
                urlBuilder.addPathSegments(path)
            }
            return urlBuilder.build()
        }
    }

    /**
     * Maps a language code to that language's table. It is empty here and replaced by the
     * secondary constructor.
     */
    private var languageMaps: Map<String, Map<String, ApplicationLanguageValue>> = hashMapOf()
    private var languageValues: Map<String, ApplicationLanguageValue>
    var currentCode: String
        private set

    /**
     * Runs before the secondary constructor body fills languageMaps, so languageValues stays empty
     * and currentCode stays "en" until setLanguage is called.
     */
    init {
        languageValues = languageMaps[defaultLanguage] ?: mapOf()
        currentCode = defaultLanguage
    }

    constructor(languageData: InputStream, application: ApplicationType): this(application) {
        val moshi = MoshiProvider.buildMoshi().adapter<Map<String, Map<String, ApplicationLanguageValue>>>(Types.newParameterizedType(MutableMap::class.java, String::class.java, Types.newParameterizedType(MutableMap::class.java, String::class.java, ApplicationLanguageValue::class.java)))
        val langData = languageData.use { json ->
            json.source().use { json ->
                json.buffer().use { json -> moshi.fromJson(json) }
            }
        }

        // A null decode result, such as a JSON null document, aborts construction with
        // IllegalStateException.
        langData?.let { this.languageMaps = it } ?: throw IllegalStateException("Failed to decode languages data".toString())
    }

    private fun isSameLanguage(languageCode: String, localeCode: String): Boolean {
        return normalizeCode(languageCode) == normalizeCode(localeCode)
    }

    fun getBaseCode(code: String) = code.split("-")[0]

    /**
     * Takes the first key that matches by normalized code, in map iteration order. Returns null
     * when no key matches, or when the matched table has neither a site value nor a redirect, so
     * the caller can try a broader code.
     */
    private fun findLanguage(localeCode: String): Pair<String, Map<String, ApplicationLanguageValue>>? {
        val selectedLanguage = languageMaps.entries.firstOrNull {
            isSameLanguage(it.key, localeCode)
        }
        // if we didn't find a site, lets fallback to the default language
        selectedLanguage ?: return null

        val locale = getLocalizedValue(ApplicationLanguageKey.Site, selectedLanguage.value, application)
        // A disable flag set to true sends the lookup to the default
        // language.
        val isDisabled = getDisableFlag(ApplicationLanguageKey.DisableSite, selectedLanguage.value, application)

        // Test if the site is suppose to be hidden ... check flag site.isDisabled
        if (isDisabled == true) return defaultLanguage to languageMaps[defaultLanguage] !!

        // Test if the site support loading a catalog ... check flag site.locale ("native" locale for this site) or .redirectSite (shortCode)
        // if yes, get the site.locale block and set it
        if (locale != null) return selectedLanguage.key to selectedLanguage.value

        val redirect = getLocalizedValue(ApplicationLanguageKey.RedirectSite, selectedLanguage.value, application)

        if (redirect != null)
            // The redirect value is resolved as another locale code by the same rules, including
            // that language's own disable flag and redirect.
            return findLanguage(redirect)
        return null
    }

    // this would return the "native" locale based on the redirectSite property.
    fun getLanguage(code: String): Pair<String, Map<String, ApplicationLanguageValue>> {
        // For example, "pt-BR" becomes "pt_BR". If that finds nothing, "pt" is tried, and then the
        // "en" table, which is empty when the data has no "en" entry.
        val computedCode = code.replace("-", "_")

        return findLanguage(computedCode) ?:
            // no match, lets split and take the 1st
            findLanguage(computedCode.split("_").first()) ?:
            // we did not get anything from the normalization ... lets go to the default language
            defaultLanguage to (languageMaps[defaultLanguage] ?: mapOf())
    }

    /**
     * Sets the table and the code from the same result, so the getters and currentCode describe
     * the same language afterwards.
     */
    fun setLanguage(code: String) {
        getLanguage(code).let {
            languageValues = it.second
            currentCode = it.first
        }
    }

    fun getBooleanValue(key: ApplicationLanguageKey) = (languageValues[key.code] as? ApplicationLanguageValue.BooleanValue)?.value

    fun getStringValue(key: ApplicationLanguageKey) : String? {
        var keyName = key
        // Only Site is remapped here, using the application type from ServiceLocator's config
        // rather than this instance's application. RedirectSite and all other keys are read by
        // their own code.
        if (key == ApplicationLanguageKey.Site) {
            keyName = when (ServiceLocator.services.config.applicationType) {
                ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.AA
                ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.MZ
                ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.TC
            }
        }
        return (languageValues[keyName.code] as? ApplicationLanguageValue.StringValue)?.value
    }

    fun getUrl(key: ApplicationLanguageKey): HttpUrl? = buildUrl(key, languageValues, application)

}
