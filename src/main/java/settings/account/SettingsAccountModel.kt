/*
 * Answers the settings fragment's state queries and applies currency changes, reading from user
 * settings, the session store and the currency repository. Each of these defaults to the
 * ServiceLocator instance.
 */
package settings.account

import listings.resolveAccessType
import app.catalog.CurrencyRepository
import app.catalog.SessionStore
import settings.Environment
import settings.UserSettings
import app.util.CurrencyFormats
import app.core.ServiceLocator
import eu.fenrifen.core.models.ModelCurrency
import eu.fenrifen.features.account.models.AccountFOAccessType
import app.classified.category.SelectableValue

class SettingsAccountModel(private var viewModel: SettingsAccountViewModel? = null, private val configurationService: UserSettings = ServiceLocator.services.settings, private val sessionRepo: SessionStore = ServiceLocator.repos.session, private val currencyRepo: CurrencyRepository = ServiceLocator.repos.currency) {


    /**
     * Stores the currency first, then rebuilds the shared currency and number formats from their
     * factory methods.
     */
    fun selectCurrency(currency: ModelCurrency) {
        configurationService.setCurrency(currency)
        CurrencyFormats.currencyFormat = CurrencyFormats.createCurrencyFormat()
        CurrencyFormats.numberFormat = CurrencyFormats.createNumberFormat()
    }

    fun getCurrencies(): List<ModelCurrency> {
        return currencyRepo.currencies
    }

    fun getSelectedCurrency(): SelectableValue {
        return configurationService.currency
    }

    fun isLoggedIn(): Boolean {
        return sessionRepo.hasSession()
    }

    fun isFeatureToggleVisible(): Boolean {
        // True only in the Qa environment.
        return configurationService.environment == Environment.Qa
    }

    fun isAccountAccessRestricted(): Boolean {
        // False with no session, without resolving the access type; otherwise true only when the
        // resolved access type is Disabled.
        return isLoggedIn() && sessionRepo.resolveAccessType() == AccountFOAccessType.Disabled
    }
}
