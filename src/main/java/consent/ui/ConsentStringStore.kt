package consent.ui

import android.content.SharedPreferences
import consent.config.AppConfiguration
import io.didomi.sdk.ConsentToken

/**
 * Writes the user's choices to the device as the IAB TCF consent string (and its companion values) of one
 * TCF version, reads the string back and clears it.
 */
interface ConsentStringStore {
    val version: Int

    fun clearConsent(sharedPreferences: SharedPreferences)

    fun readConsentString(sharedPreferences: SharedPreferences): String?

    fun setConsentStatus(sharedPreferences: SharedPreferences, applies: Boolean)

    fun writeConsent(
        sharedPreferences: SharedPreferences,
        policyVersion: Int,
        version: Int,
        consent: ConsentToken,
        appConfiguration: AppConfiguration,
        consentConfig: ConsentConfig,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    )
}
