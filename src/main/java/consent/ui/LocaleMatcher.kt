/*
 * Picks which supported language tag best fits a device Locale, and turns a tag string back into a
 * Locale. resolveLocale tries three steps in order and returns null if none finds a tag. First it
 * looks for a tag matching the locale's tag. Next it tries the language joined to the country that
 * the map gives for it. Last it tries the bare language. Comparisons go through languagesMatch,
 * which ignores case and treats every match of the shared split regex as "-".
 */
package consent.ui

import java.util.Locale

object LocaleMatcher {

  /**
   * Returns null when there are no supported languages or no locale; otherwise it returns a
   * supported entry as written, not the locale's own spelling.
   */
  fun resolveLocale(
    supportedLanguages: Set<String>?,
    map: Map<String, String>?,
    locale: Locale?,
  ): String? {
    if (supportedLanguages.isNullOrEmpty() || locale == null) {
      return null
    }

    val localeString = locale.toLanguageCountryTag()

    // With several matching entries, the set's iteration order decides which one is returned.
    val string = supportedLanguages.firstOrNull { candidate ->
      languagesMatch(candidate, localeString)
    }

    if (string != null) {
      return string
    }

    // Fall back to the country mapped to the language, then to the bare language.
    if (!map.isNullOrEmpty()) {
      val languageCode = locale.language
      val countryCode = map[languageCode]
      if (!countryCode.isNullOrBlank()) {
        // For language "fr" mapped to "CA", the tag tried is "fr-CA".
        val countryTag = "$languageCode-$countryCode"
        if (containsLanguage(supportedLanguages, countryTag)) {
          return countryTag
        }
      }
    }

    // Only entries equal to the bare language code match here, so an entry that carries a country
    // never matches at this step.
    return findMatchingLanguage(supportedLanguages, locale.language)
  }

  /**
   * An invalid tag gives the device's default locale rather than null.
   */
  fun parseLocale(language: String?): Locale {
    if (!HtmlSanitizer.isValidLanguageTag(language)) {
      return Locale.getDefault()
    }
    val splitRegex = RegexPatterns.instance.getSplitRegex()

    return if (splitRegex.containsMatchIn(language as String)) {
      // Tags with a separator are split into language and country.
      val languageSplit = splitRegex.split(language)
      // The language part is lowercased and the country part uppercased, using English rules so
      // the result does not depend on the device locale.
      val languageCode = languageSplit[0].lowercase(Locale.ENGLISH)
      val countryCode = languageSplit[1].uppercase(Locale.ENGLISH)
      Locale(languageCode, countryCode)
    } else {
      Locale(language)
    }
  }

  /**
   * False when either side is null or blank; otherwise true on a case-insensitive equality, before
   * or after each split-regex match is replaced by "-".
   */
  fun languagesMatch(
    candidate: String?,
    target: String?,
  ): Boolean {
    if (candidate.isNullOrBlank() || target.isNullOrBlank()) {
      return false
    }

    if (candidate.equals(target, ignoreCase = true)) {
      return true
    }

    val splitRegex = RegexPatterns.instance.getSplitRegex()

    return splitRegex
      .replace(candidate, "-")
      .equals(splitRegex.replace(target, "-"), ignoreCase = true)
  }

  fun containsLanguage(
    supportedLanguages: Set<String>?,
    language: String?,
  ): Boolean {
    if (supportedLanguages.isNullOrEmpty() || language.isNullOrBlank()) {
      return false
    }
    return supportedLanguages.any { candidate ->
      languagesMatch(candidate, language)
    }
  }

  /**
   * Keeps only the text before the first split-regex match and returns the first supported entry
   * equal to it, ignoring case.
   */
  private fun findMatchingLanguage(
    supportedLanguages: Set<String>,
    language: String,
  ): String? {
    val languageSplit = RegexPatterns
      .instance
      .getSplitRegex()
      .split(language)

    return supportedLanguages.firstOrNull { candidate ->
      candidate.equals(
        languageSplit[0],
        ignoreCase = true,
      )
    }
  }
}
