/*
 * Decides whether the front-office account features are open by matching the selected account's
 * origin brand against the configured application type.
 */
package listings

import app.catalog.SessionStore
import app.core.ServiceLocator
import eu.fenrifen.features.account.models.AccountFOAccessType
import settings.UserSettings

internal fun SessionStore.resolveAccessType(
    configurationService: UserSettings = ServiceLocator.services.userSettings
): AccountFOAccessType {
    val account = session?.selectedAccount?.account
    // A missing session or account makes the left side null, so the result is Disabled unless
    // applicationType is itself null.
    return if (account?.originSiteBrand == configurationService.applicationType) {
        AccountFOAccessType.Allowed
    } else {
        AccountFOAccessType.Disabled
    }
}
