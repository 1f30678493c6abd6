package consent.ui

object NoticeTextResolver {

    fun resolveText(
        configurationRepository: ConfigurationRepository,
        languagesHelper: LocalizedTexts,
    ): String {
        val defaultText = configurationRepository.getAppConfiguration().app.defaultText
        val localText = languagesHelper.getTexts(
            configurationRepository.getAppConfiguration().preferences.content.localizedTexts
        )
        // Falls back to the configured default text when no localized text resolves.
        return if (localText.isEmpty()) defaultText else localText
    }
}
