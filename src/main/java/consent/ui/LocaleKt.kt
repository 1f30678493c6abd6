/*
 * Builds a language-country tag: fr_FR gives "fr-FR", a locale with only "fr" gives "fr", and a
 * blank language gives "".
 */
package consent.ui

import java.util.Locale

fun Locale.toLanguageCountryTag(): String {
    val language: String = language
    if (language.isBlank()) return ""
    val country: String = country
    return if (country.isBlank()) language else "$language-$country"
}
