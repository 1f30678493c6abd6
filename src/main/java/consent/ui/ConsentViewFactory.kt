/*
 * Builds the UI state, the vendor registry and the consent string store; createStrategy chooses
 * the store from the app's IAB vendor settings.
 */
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

    open fun createStrategy(configuration: ConfigurationRepository): ConsentStringStore {
        val iab = configuration.getAppConfiguration().app.vendors.iab
        // An inactive IAB setting wins over the id check; an active one with id 2 gets
        // TcfV2Encoder, any other gets IabConsentStore.
        return when {
            !iab.isActive -> DisabledTcfV2Support()
            iab.matchesId(2) -> TcfV2Encoder()
            else -> IabConsentStore()
        }
    }
}
