package consent.ui

object NoticeTextResolver {

    fun resolveText(
        configurationRepository: ConfigurationRepository,
        languagesHelper: LocalizedTexts,
    ): String {
        // The configured preferences text in the current language, else its translation.
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().preferences.content.text,
            "preferences_message"
        )
    }
}
