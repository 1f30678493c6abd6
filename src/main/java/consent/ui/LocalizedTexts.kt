package consent.ui

import io.didomi.sdk.Log
import java.util.Locale

/**
 * Manages multilingual text resources and translation macros.
 *
 * Texts are resolved from the app configuration first (current language, then
 * default language) and then from local resources. Handles language resolution
 * via [LocaleMatcher]: highest priority goes to the value set via [setLanguage],
 * then to the device locale, and last (fallback) to the default language.
 * Applies macro replacement (e.g. `{privacyPolicyURL}` -> actual policy URL) from
 * app configuration.
 *
 * @param configurationRepository Source of localized texts and available languages
 * @param resourcesHelper Provides locale-aware string resources
 */
open class LocalizedTexts(
    private val configurationRepository: ConfigurationRepository,
    private val resourcesHelper: LocalizedResources
) {
    // Uses the language set through `setLanguage()` if set. Otherwise, uses the device locale. Falls back onto the default language if necessary
    open var currentLocale: Locale = Locale.getDefault()
        protected set
    /**
     * Lazy so the configuration is read on first use, which happens during init through
     * selectLanguage.
     */
    private val defaultLanguage: String by lazy { configurationRepository.getAppConfiguration().languages.defaultLanguage }

    /**
     * Only languages that the master config also enables count as available.
     */
    private val availableLanguages: Set<String> by lazy {
        configurationRepository.getAppConfiguration().languages.enabled.filter {
            LocaleMatcher.containsLanguage(
                configurationRepository.getMasterConfig().languages.available,
                it
            )
        }.toSet()

    }

    // distributed texts merged with the texts configuration; the texts configuration wins on duplicate keys
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>

    /**
     * selectLanguage must run before loadTexts so texts and macros load for the chosen locale.
     */
    init {
        // initialize the language based on some rules
        selectLanguage()

        // load texts for the selected language
        loadTexts()
    }

    /**
     * Derived from currentLocale on every read, so lookups follow setLanguage and resetLanguage.
     */
    open val languageCode: String
        get() = currentLocale.toLanguageCountryTag()

    // macros replaced in texts, rebuilt on each load of the texts
    private lateinit var macros: Map<String, String>

    private fun replaceMacros(
        text: String?,
        macrosOverride: Map<String, String>,
        form: TextCase,
    ): String? {
        if (text == null) return null

        var result = text

        // Blank text becomes "", which callers treat as missing and use to trigger the next
        // fallback.
        if (text.isBlank())
            return ""
        else {
            // Macros with a blank value are skipped, so their placeholder stays in the text.
            macrosOverride.forEach { (key, value) ->
                if (!value.isNullOrBlank()) {
                    // The escaped form is replaced first. "%{websiteName}" with value "Shop"
                    // becomes "Shop". In the other order it would become "%Shop".
                    result = result!!
                        .replace("%$key", value) // escaped macro
                        .replace(key, value)
                }
            }
            // Case is changed after replacement, so inserted macro values are transformed too.
            result = changeCase(result!!, form, currentLocale)
        }

        return result
    }

    private fun buildDistributedTexts(): MutableMap<String, Map<String, String>> {
        return mutableMapOf<String, Map<String, String>>().apply {
            // listing texts from the preferences.content object to later offer it as a big "translatable texts object"
            val pc = configurationRepository.getAppConfiguration().preferences.content
            // Missing preferences texts map to an empty map, so the key exists with no languages.
            putAll(
                listOf(
                    "preferences.content.agreeToAll" to (pc.agreeToAll ?: emptyMap()),
                    "preferences.content.disagreeToAll" to (pc.disagreeToAll ?: emptyMap()),
                    "preferences.content.save" to (pc.save ?: emptyMap()),
                    "preferences.content.text" to (pc.text ?: emptyMap()),
                    "preferences.content.title" to (pc.title ?: emptyMap()),
                    "preferences.content.textVendors" to (pc.textVendors ?: emptyMap()),
                    "preferences.content.subTextVendors" to (pc.subTextVendors ?: emptyMap())
                )
            )

            // listing texts from the notice.content object
            val nc = configurationRepository.getAppConfiguration().notice.content
            putAll(
                listOf(
                    "notice.content.notice" to nc.noticeText,
                    "notice.content.dismiss" to nc.agreeButtonLabel,
                    "notice.content.learnMore" to nc.learnMoreButtonLabel,
                )
            )
        }
    }

    private fun getMergedMacros(macrosOverride: Map<String, String>?): MutableMap<String, String> {
        val result = macros.toMutableMap()
        // Override macros win over SDK macros that share a key.
        if (!macrosOverride.isNullOrEmpty()) result.putAll(macrosOverride)
        return result
    }

    /**
     * Incorporates SDK macros
     */
    private fun buildMacros(): Map<String, String> {
        val app = configurationRepository.getAppConfiguration().app
        return mapOf(
            "{privacyPolicyURL}" to app.privacyPolicyURL,
            "{websiteName}" to app.name,
            "\"{website_name}\"" to app.name,
        )
    }

    /**
     * Gets translated text with macro support and language fallback.
     *
     * Resolution order: (1) app config texts in current language, (2) app config texts in default language,
     * (3) localized resources in current language, (4) localized resources in default language.
     *
     * @param key Dot-notation key (e.g. "preferences.content.title")
     * @param transform Text transformation mode (case, etc.)
     * @param macrosOverride Additional macros for replacement (merged with SDK macros)
     * @return Translated text or key if translation not found
     */
    @JvmOverloads
    open fun getTranslatedText(
        key: String,
        transform: TextCase = TextCase.NONE,
        macrosOverride: Map<String, String>? = null
    ): String {
        //make sure the replacement has a result for the current lang
        var string = replaceMacros(
            getTexts(key)?.get(languageCode),
            getMergedMacros(macrosOverride),
            transform
        )

        // A blank result counts as missing, the same as null.
        if (string.isNullOrBlank()) {
            //no value found for that language, try in the default language
            string = replaceMacros(
                getTexts(key)?.get(defaultLanguage),
                getMergedMacros(macrosOverride),
                transform
            )
            if (string.isNullOrBlank()) {
                //no text found anywhere for the keys we've tried, try in the local resources as a "failover" solution
                string = getTranslation(key, transform, macrosOverride, languageCode)
                // getTranslation returns the key itself when no resource exists. The
                // default-language lookup below is therefore reached only when the
                // current-language resource is blank.
                if (string.isNotBlank()) return string

                string = getTranslation(key, transform, macrosOverride, defaultLanguage)
                if (string.isNotBlank()) return string

                // With no text anywhere, the key is returned so callers never get an empty string
                // here.
                return key
            }
        }

        return string
    }

    /**
     * Gets translated text from local resources with macro support.
     *
     * @param translationKey Resource key to look up
     * @param transform Text transformation mode (case, etc.)
     * @param macrosOverride Additional macros for replacement
     * @param language Language code for resource lookup
     * @return Translated text from resources, the key itself if not found, or empty string if the key is blank
     */
    @JvmOverloads
    open fun getTranslation(
        translationKey: String?,
        transform: TextCase = TextCase.NONE,
        macrosOverride: Map<String, String>? = null,
        language: String = languageCode
    ): String {
        var string = translationKey
        if (string.isNullOrBlank()) {
            string = ""
        } else {
            // A missing resource leaves the key as the result. A found but blank resource becomes
            // "".
            string = resourcesHelper.getString(string, language)?.let {
                replaceMacros(it, getMergedMacros(macrosOverride), transform)
            } ?: string
        }

        return string
    }

    /**
     * Gets localized custom translation with fallback to default key.
     *
     * Returns the translation from the provided map for the current language,
     * or falls back to the translation for the default key if not found.
     *
     * @param customTranslations Map of language codes to custom translation strings
     * @param key Fallback key for default translation
     * @param transform Text transformation mode (case, etc.)
     * @return Custom translation, default translation, or empty string
     */
    @JvmOverloads
    open fun getCustomTranslationWithDefault(
        customTranslations: Map<String, String?>?,
        key: String,
        transform: TextCase = TextCase.NONE
    ): String {
        // Only SDK macros apply here. The fallback runs only when the map or its entry is absent.
        // A blank entry returns "" with no fallback.
        return replaceMacros(customTranslations?.get(languageCode), macros, transform)
            ?: getTranslation(key, transform)
    }

    /**
     * Gets localized custom translation without fallback.
     *
     * @param customTranslations Map of language codes to custom translation strings
     * @param transform Text transformation mode (case, etc.)
     * @return Custom translation for current language or empty string
     */
    @JvmOverloads
    open fun getCustomTranslation(
        customTranslations: Map<String, String?>?,
        transform: TextCase = TextCase.NONE
    ): String {
        // Only the case is changed here, with no macro replacement.
        return customTranslations?.get(languageCode)?.let {
            changeCase(
                it,
                transform,
                currentLocale
            )
        } ?: ""
    }

    /**
     * Gets all configured text mappings for a translation key.
     *
     * @param key The key to look up in the consolidated texts
     * @return Map of language codes to translated strings, or null if key not found
     */
    open fun getTexts(key: String): Map<String, String>? {
        return consolidatedTexts[key]
    }

    // extracts the texts from remote and local conf and merges them
    private fun loadTexts() {
        distributedTexts = buildDistributedTexts()
        textsConfiguration = configurationRepository.getAppConfiguration().textsConfiguration
        // The texts configuration is added second, so it wins on duplicate keys.
        consolidatedTexts = buildMap {
            putAll(distributedTexts)
            putAll(textsConfiguration)
        }
        // Macros are rebuilt from the current configuration on every load.
        macros = buildMacros()
    }

    /**
     * These are declared after init but have no initializer, so the values that init assigns are
     * not overwritten.
     */
    private lateinit var distributedTexts: Map<String, Map<String, String>>
    private lateinit var textsConfiguration: Map<String, Map<String, String>>

    /**
     * Picks the language to use: the device language if available, then the default language,
     * then the first available language, and as last resort the default language of the master config.
     */
    private fun selectLanguage() {
        // get the language aliases from the master conf
        val languageAliases = configurationRepository.getMasterConfig().languages.defaultCountries

        // first choice is the device language
        // second is the "default" language
        // if none of them, pick the first "enabled" language
        // if none of them, fallback onto the default language of the master config

        val defaultAvailable = LocaleMatcher.containsLanguage(availableLanguages, defaultLanguage)

        // Then we check if the current locale is valid and represented in the available languages
        val possibleLangFromDevice = LocaleMatcher.resolveLocale(
            availableLanguages,
            languageAliases,
            Locale.getDefault()
        )
        // A result that is not a valid language tag means the device locale matched no available
        // language.
        if (HtmlSanitizer.isValidLanguageTag(possibleLangFromDevice)) {
            // if that matched successfully, pick that lang
            currentLocale = LocaleMatcher.parseLocale(possibleLangFromDevice)
            // and that's it
            return
        }

        // If that didn't match, we try the default language
        if (defaultAvailable) {
            // if the default language is available, pick that one
            currentLocale = LocaleMatcher.parseLocale(defaultLanguage)
            return
        }

        // If that didn't match again, try the first one by default
        if (availableLanguages.isNotEmpty()) {
            // toSet keeps the configured order, so this is the first configured available
            // language.
            currentLocale = LocaleMatcher.parseLocale(availableLanguages.first())
            return
        }

        // as last but not least, simply pick the default coming from the master config
        currentLocale =
            LocaleMatcher.parseLocale(configurationRepository.getMasterConfig().languages.defaultLanguage)
    }

    /**
     * Sets the display language only if the language is available as an enabled language
     *
     * @param languageCode The language code
     * @return true if valid, false otherwise.
     */
    open fun setLanguage(languageCode: String): Boolean {
        // The format is checked before alias resolution, so malformed input never reaches
        // parseLocale.
        if (!HtmlSanitizer.isValidLanguageTag(languageCode)) {
            Log.e("Error, language '$languageCode' doesn't fit the requested format")
            return false
        }

        val languageAliases = configurationRepository.getMasterConfig().languages.defaultCountries

        val langFromArg = LocaleMatcher.resolveLocale(
            availableLanguages,
            languageAliases,
            LocaleMatcher.parseLocale(languageCode)
        )
        // A result that is not a valid tag means the language is not available or not enabled.
        if (!HtmlSanitizer.isValidLanguageTag(langFromArg)) {
            Log.e("Error, language '$languageCode' is not supported or not enabled.")
            return false
        }

        try {
            currentLocale = LocaleMatcher.parseLocale(langFromArg)
            // reload the texts for the new language
            loadTexts()

            return true
        } catch (e: java.lang.Exception) {
            Log.e("Error, language '$langFromArg' is not supported.")
        }
        // After a failure the normal selection rules run again, so currentLocale and the loaded
        // texts stay consistent.
        resetLanguage()
        return false
    }

    /**
     * Public method to reset the language
     */
    open fun resetLanguage() {
        selectLanguage()
        loadTexts()
    }
}
