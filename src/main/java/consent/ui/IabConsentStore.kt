/*
 * Stores TCF v1 consent in SharedPreferences. writeConsent gathers IAB purpose and vendor ids from
 * the ConsentToken and parses them to ints. It builds a Base64 consent string and saves that
 * string together with bit strings of the allowed ids. clearConsent marks a CMP as present and
 * deletes the TCF v2 keys, while setConsentStatus stores the GDPR flag as "1" or "0". Every key
 * read or written here starts with IABConsent_, apart from the IABTCF_ keys removed.
 */
package consent.ui

import android.content.SharedPreferences
import androidx.core.content.edit
import consent.config.AppConfiguration
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import java.util.Date

class IabConsentStore : ConsentStringStore {
    override fun getVersion(): Int = 1

    init {
        Log.d("Enabling support for TCFv1")
    }

    private fun encodeConsentString(
        creationDate: Date,
        updateDate: Date,
        maxVendorId: Int,
        globalVendorListVersion: Int,
        allowedPurposeIds: Set<Int>,
        allowedVendorIds: Set<Int>
    ): String {
        // Only the dates, max vendor id, list version and id sets vary. Screen id, CMP id and
        // version, language and encoding type are fixed.
        return ConsentStringBuilder()
            .createdOn(creationDate)
            .lastUpdatedOn(updateDate)
            .consentScreenId(0)
            .maxVendorId(maxVendorId)
            .vendorListVersion(globalVendorListVersion)
            .cmpId(7)
            .cmpVersion(1)
            .consentLanguage("en")
            .allowedPurposeIds(allowedPurposeIds)
            .vendorEncodingType(0)
            .allowedVendorIds(allowedVendorIds)
            .build()
        .let {
            // This return exits encodeConsentString with the encoded text.
            return Base64Encoder.encode(it)
        }
    }

    override fun readConsentString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABConsent_ConsentString", null)
    }

    override fun writeConsent(
        sharedPreferences: SharedPreferences,
        maxVendorId: Int,
        globalVendorListVersion: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        vendorList: ConsentConfig,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        try {
            // Sets collapse duplicate ids before they are parsed.
            val allowedPurposeIdsString = HashSet<String>()
            consentToken.enabledPurposes.values.forEach { purpose ->
                purpose.iabId?.let { allowedPurposeIdsString.add(it) }
            }

            val allowedVendorIdsString = HashSet<String>()
            consentToken.enabledVendors.values.forEach { vendor ->
                if (vendor.isIABVendor) {
                    allowedVendorIdsString.add(vendor.id)
                } else {
                    vendor.iabId?.let { allowedVendorIdsString.add(it) }
                }
            }

            // A non-numeric id makes toInt throw. The catch below then logs it, and nothing is
            // written.
            val allowedPurposeIds = allowedPurposeIdsString.map { it.toInt() }.toSet()
            val allowedVendorIds = allowedVendorIdsString.map { it.toInt() }.toSet()

            val consentString = encodeConsentString(
                consentToken.created,
                consentToken.updated,
                maxVendorId,
                globalVendorListVersion,
                allowedPurposeIds,
                allowedVendorIds
            )
            if (consentString.isNotEmpty()) {
                // All three keys go in one edit, so they are stored together or not at all.
                sharedPreferences.edit {
                    putString("IABConsent_ConsentString", consentString)
                    // Purpose bits have a fixed length of 20, while vendor bits use maxVendorId as
                    // their length.
                    putString("IABConsent_ParsedPurposeConsents", PreferencesHelper.encodeBits(allowedPurposeIds, 20))
                    putString("IABConsent_ParsedVendorConsents", PreferencesHelper.encodeBits(allowedVendorIds, maxVendorId))
                }
            }
        } catch (e: Exception) {
            // The failure is swallowed, and previously stored values remain.
            Log.e("Unable to save the IAB consent information to shared preferences", e)
        }
    }

    override fun clearConsent(sharedPreferences: SharedPreferences) {
        // Only a missing key is set, so an existing value is kept, even false.
        if (sharedPreferences.contains("IABConsent_CMPPresent").not()) {
            sharedPreferences.edit {
                putBoolean("IABConsent_CMPPresent", true)
            }
        }
        // The IABConsent_ keys written by writeConsent are left in place.
        removeTcfV2Keys(sharedPreferences)
    }

    override fun setConsentStatus(sharedPreferences: SharedPreferences, subjectToGdpr: Boolean) {
        val subjectToGdprString = if (subjectToGdpr) "1" else "0"
        // Writes only when the key is missing or differs. For example, true stored over "0"
        // becomes "1".
        if (sharedPreferences.contains("IABConsent_SubjectToGDPR").not() ||
            sharedPreferences.getString("IABConsent_SubjectToGDPR", "") != subjectToGdprString
        ) {
            sharedPreferences.edit {
                putString("IABConsent_SubjectToGDPR", subjectToGdprString) }
        }
    }

    // Removes the keys written for TCFv2
    fun removeTcfV2Keys(sharedPreferences: SharedPreferences) {
        // Seventeen IABTCF_ keys are removed.
        PreferencesHelper.removeKeys(
            sharedPreferences,
            arrayOf(
                "IABTCF_CmpSdkID", "IABTCF_CmpSdkVersion", "IABTCF_PolicyVersion",
                "IABTCF_gdprApplies", "IABTCF_PublisherCC", "IABTCF_PurposeOneTreatment",
                "IABTCF_UseNonStandardStacks", "IABTCF_TCString", "IABTCF_VendorConsents",
                "IABTCF_VendorLegitimateInterests", "IABTCF_PurposeConsents",
                "IABTCF_PurposeLegitimateInterests", "IABTCF_SpecialFeaturesOptIns",
                "IABTCF_PublisherConsent", "IABTCF_PublisherLegitimateInterests",
                "IABTCF_PublisherCustomPurposesConsents", "IABTCF_PublisherCustomPurposesLegitimateInterests"
            )
        )
    }
}
