package consent.ui

/**
 * Reads the user's status of the vendors from the consent store: the ids chosen on and off in the token,
 * and the ids whose resulting status (essential purposes and legitimate interest counted) is on or off.
 */
class VendorSyncer(
    private val consentRepository: ConsentManager,
    private val userRepository: UserIdStore,
    private val vendorRepository: ConsentVendorRegistry
) {
    data class Ids(val enabled: Set<String>, val disabled: Set<String>)

    data class Vendors(val consent: Ids, val globalConsent: Ids)

    data class UserStatus(val userId: String?, val vendors: Vendors)

    fun getUserStatus(): UserStatus {
        val token = consentRepository.consentToken
        val ids = vendorRepository.vendorIds()
        val globalEnabled = ids.filter { consentRepository.getVendorStatus(it) == io.didomi.sdk.ConsentStatus.ENABLE }.toSet()
        return UserStatus(
            userRepository.userId,
            Vendors(
                consent = Ids(token.enabledConsentVendorIds(), token.disabledConsentVendorIds()),
                globalConsent = Ids(globalEnabled, ids - globalEnabled)
            )
        )
    }
}
