/*
 * A consent-string store that keeps nothing: reading returns null, and writing, clearing and
 * setting the status leave the shared preferences untouched. Creating it logs one debug line.
 */
package consent.ui

import android.content.SharedPreferences
import consent.config.AppConfiguration
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log

/**
 * A [ConsentStringStore] that doesn't support TCFv2.
 */
class DisabledTcfV2Support : ConsentStringStore {

    /**
     * Reports version 2 even though no consent string is ever written.
     */
    override fun getVersion(): Int = 2

    init {
        Log.d("Not enabling support for TCFv2")
    }

    override fun readConsentString(sharedPreferences: SharedPreferences): String? {
        return null
    }

    override fun writeConsent(
        sharedPreferences: SharedPreferences,
        cmpId: Int,
        cmpVersion: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        vendorList: ConsentConfig,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String,
    ) {
        // Do nothing
    }

    override fun clearConsent(sharedPreferences: SharedPreferences) {
        // Do nothing
    }

    override fun setConsentStatus(sharedPreferences: SharedPreferences, applies: Boolean) {
        // Do nothing
    }
}
