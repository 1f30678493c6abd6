package consent.ui

/**
 * Labels shared by the consent screens.
 */
object UiProvider {
    /** The privacy policy label: the configured notice text in the current language, else the translation. */
    fun getPrivacyLabel(configurationRepository: ConfigurationRepository, languagesHelper: LocalizedTexts): String =
        languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.privacyButtonLabel,
            "our_privacy_policy"
        )
}
