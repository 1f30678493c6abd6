package consent.ui

import java.util.Locale

abstract class LocalizedModel(
    val languagesHelper: LocalizedTexts
) {
    /**
     * Locale in use when model created.
     */
    val initialLocale: Locale = languagesHelper.currentLocale

    /**
     * Checks that current locale and initial locale are still the same.
     */
    fun isLocaleChanged(): Boolean {
        val currentLocale = languagesHelper.currentLocale
        // Uses Locale equality, so this becomes true once the language changes after construction.
        return currentLocale != initialLocale
    }
}
