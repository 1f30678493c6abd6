package consent.ui

import java.util.Locale

/**
 * Checks and cleans texts that come from the configuration: the notice text once its HTML is rendered,
 * country codes and language tags.
 */
object HtmlSanitizer {
    private val languageTag = Regex("^[a-zA-Z]{2,3}(-[a-zA-Z0-9]{2,8})*$")
    private val countryCode = Regex("^[a-zA-Z]{2}$")

    /** The object itself, for callers that reach it as HtmlSanitizer.instance. */
    val instance: HtmlSanitizer get() = this

    /** The text without markup left over from rendering, with its whitespace collapsed. */
    fun sanitize(text: String): String =
        text.replace(Regex("<[^>]*>"), "").replace(Regex("[ \\t\\x0B\\f\\r]+"), " ").trim()

    /** Rendered HTML with the blank lines that rendering leaves at its ends removed; its spans (links) stay. */
    fun sanitizeIfNeeded(text: CharSequence): CharSequence = text.trim()

    /** A two-letter country code. */
    fun isValid(country: String?): Boolean = country != null && countryCode.matches(country)

    /** A language tag such as "fr" or "pt-BR". */
    fun isValidLanguageTag(tag: String?): Boolean =
        tag != null && languageTag.matches(tag) && tag.lowercase(Locale.ENGLISH) != "und"
}
