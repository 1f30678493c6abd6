package consent.ui

open class ConsentViewFactory {

    open fun createDefaultState(): UIStateRepository =
        UIStateRepository()

    open fun createViewModel(
        configuration: ConfigurationRepository,
        languagesHelper: LocalizedTexts
    ): ConsentVendorRegistry {
        return ConsentVendorRegistry(configuration, languagesHelper)
    }

    /**
     * Order matters: an inactive version gives DisabledTcfV2Support even when its id is 2. Only an
     * active version 2 gets TcfV2Encoder.
     */
    open fun createStrategy(configuration: ConfigurationRepository): ConsentStringStore {
        val tcf = configuration.appConfiguration.tcf
        return when {
            !tcf.settings.version.isActive() -> DisabledTcfV2Support()
            tcf.settings.version.matchesId(2) -> TcfV2Encoder()
            else -> IabConsentStore()
        }
    }
}
