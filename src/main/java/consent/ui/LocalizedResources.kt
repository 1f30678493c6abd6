package consent.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

/**
 * Class that grant access to Resources using a language tag
 */

open class LocalizedResources(private val context: Context) {

    /**
     * Assigned by updateLocale from init, so it is always set before any getter reads it.
     */
    private lateinit var resources: Resources

    private var languageTag: String? = null

    init {
        // languageTag is declared above this block, so it is still null here and the default
        // locale is applied. Declared below, its initializer would reset the tag to null after
        // this call.
        updateLocale(languageTag)
    }

    open val density: Float
        get() = resources.displayMetrics.density

    /**
     * Returns a localized string for the given resource name
     *
     * @param tag The BCP 47 language tag
     * @param resourceName The name of the resource
     * @return The localized string
     */
    open fun getString(resourceName: String, tag: String?): String? {
        // Resources are rebuilt only when the requested tag differs from the cached one. Repeated
        // lookups in the same language reuse them.
        if (!LocaleMatcher.languagesMatch(tag, languageTag)) {
            updateLocale(tag)
        }

        // We get the name of the string in the default config
        val name = "didomi_%s".format(resourceName)
        // First we find the generic Android string identifier for this string
        val resourceId = resources.getIdentifier(name, "string", context.packageName)
        // getIdentifier returns 0 when no string resource has that name.
        return if (resourceId != 0) {
            // We found a matching string for this config name
            // Then we  use the Android string identifier to get the string in the right locale
            resources.getString(resourceId)
        } else {
            // We didn't find a string with the right configuration name
            null
        }
    }

    /**
     * Updates the resources with a new language tag
     *
     * @param tag The BCP 47 language tag
     */
    private fun updateLocale(tag: String?) {
        // Works on a copy so the context's own configuration is left unchanged.
        val configuration = Configuration(context.resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(LocaleMatcher.parseLocale(tag))
        } else {
            configuration.locale = LocaleMatcher.parseLocale(tag)
        }

        resources = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> context.createConfigurationContext(configuration).resources
            else -> @Suppress("deprecation") Resources(context.resources.assets, context.resources.displayMetrics, configuration)
        }

        // Stores the tag of the locale actually applied rather than the raw input, so later
        // comparisons run against this normalized form.
        languageTag = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> configuration.locales[0].toLanguageTag()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> configuration.locale.toLanguageTag()
            // A null or blank country gives the language alone, e.g. "fr"; otherwise "fr-FR".
            configuration.locale.country?.isBlank() != false -> @Suppress("deprecation") configuration.locale.language
            else -> @Suppress("deprecation") "${configuration.locale.language}-${configuration.locale.country}"
        }
    }
}
