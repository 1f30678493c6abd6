package consent.ui

import android.content.SharedPreferences

import io.didomi.sdk.ConsentStatus

class GoogleAdditionalConsentHelper(
    configurationRepository: ConfigurationRepository,
    private val vendorRepository: ConsentVendorRegistry
) {

    /**
     * Read once at construction; later configuration changes are not picked up.
     */
    private val googleConfig =
        configurationRepository.getAppConfiguration().app.vendors.googleConfig

    /**
     *  Check whether Google is an IAB vendor and part of the registered vendors.
     */
    private fun isGoogleIabVendor(): Boolean {
        val googleVendor = vendorRepository.findVendor(GOOGLE_VENDOR_ID)
        // A findVendor hit alone is not enough: the vendor must also be flagged IAB and be present
        // in the registered vendors list.
        return googleVendor != null && googleVendor.isIABVendor && vendorRepository.vendors.contains(googleVendor)
    }

    /**
     * Read the additional consent string from the SharedPrefs, if available.
     */
    fun getAdditionalConsentString(sharedPreferences: SharedPreferences) =
        sharedPreferences.getString(IABTCF_ADDITIONAL_CONSENT, null)

    /**
     * Update the additional consent string.
     */
    fun updateAdditionalConsent(preferences: SharedPreferences, consentRepository: ConsentManager) {
        // Leaves any previously stored string untouched.
        if (!isGoogleIabVendor()) return

        // Compute the additional consent string from the configuration.
        val additionalConsent = googleConfig?.additionalConsent?.let { config ->
            if (consentRepository.getVendorPurposesStatus(GOOGLE_VENDOR_ID) == ConsentStatus.ENABLE) {
                // When the vendor is accepted
                config.positive
            } else {
                // When the vendor is denied or hasn't been asked yet.
                config.negative
            }
        }
        // With no additionalConsent configured, nothing is written and the stored value stays as
        // it was.
        if (additionalConsent == null) return

        // Save the additional consent in the SharedPrefs.
        preferences.edit()
            .putString(IABTCF_ADDITIONAL_CONSENT, additionalConsent)
            .apply()
    }

    companion object {

        private const val GOOGLE_VENDOR_ID = "google"
        private const val IABTCF_ADDITIONAL_CONSENT = "IABTCF_AddtlConsent"

    }

}
