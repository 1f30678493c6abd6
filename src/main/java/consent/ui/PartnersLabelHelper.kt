package consent.ui

/**
 * The label of the partners (vendors) entry.
 */
object PartnersLabelHelper {
    /** The configured "view our partners" text in the current language, else the translation. */
    fun getPartnersLabel(configurationRepository: ConfigurationRepository, languagesHelper: LocalizedTexts): String =
        languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().preferences.content.ourPartnersLabel,
            "view_our_partners"
        )
}
