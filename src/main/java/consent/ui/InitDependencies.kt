package consent.ui

import io.didomi.sdk.DidomiInitializeParameters

/**
 * Containing the dependencies needed for the initialization.
 */
open class InitDependencies(
    open val parameters: DidomiInitializeParameters,
    open val userAgentRepository: UserAgent,
    open val organizationUserRepository: OrganizationUserRepository
)
