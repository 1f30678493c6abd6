/*
 * Creates a ConsentManager by passing the five given dependencies to its constructor in the same
 * order. The class is open so tests or subclasses can override creation.
 */
package consent.ui

import android.content.SharedPreferences

open class ConsentRepositoryFactory {

    /**
     * Create a [ConsentManager]
     */
    open fun createConsentRepository(
        sharedPreferences: SharedPreferences,
        vendorRepository: ConsentVendorRegistry,
        configurationRepository: ConfigurationRepository,
        tcfRepository: ConsentStringStore,
        languagesHelper: LocalizedTexts
    ): ConsentManager {
        return ConsentManager(sharedPreferences, vendorRepository, configurationRepository, tcfRepository, languagesHelper)
    }
}
