/*
 * Turns a Didomi consent token into an IAB TCF v2 consent string and the companion IABTCF_
 * preference keys. writeConsent gathers special-feature, purpose and vendor ids from the token and
 * converts restrictions into encoder entries. It then encodes the string through createBuilder and
 * stores it, with per-id bit strings, in one preferences edit. clearConsent records the CMP id and
 * version and strips the older IABConsent_ keys, setConsentStatus stores whether GDPR applies, and
 * readConsentString returns the stored string.
 */
package consent.ui

import android.content.SharedPreferences
import androidx.core.content.edit
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import consent.config.AppConfiguration
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import java.util.Date

class TcfV2Encoder : ConsentStringStore {

    /**
     * Written into each encoded string by createBuilder; nothing in this class changes it from 0.
     */
    private var consentScreen = 0
    private val cmpId = 7
    private val cmpVersion = 1
    override fun getVersion(): Int = 2
    /**
     * Lengths of the special-feature and purpose bit strings; ids above these lengths are left out
     * of those strings.
     */
    private val specialFeatureCount = 12
    private val purposeCount = 24
    private val tcfVersion = 2

    init {
        Log.d("Enabling support for TCFv2")
    }

    /**
     * Both created and lastUpdated take the consent date. Each id list is added one entry at a
     * time, and the builder is returned unencoded so the caller runs encode().
     */
    private fun createBuilder(
        created: Date,
        consentLanguage: String,
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        specialFeatureOptInIds: List<Int>,
        purposeConsentIds: List<Int>,
        purposeLITransparencyIds: List<Int>,
        vendorConsentIds: List<Int>,
        vendorLegitimateInterestIds: List<Int>,
        publisherRestrictions: List<PublisherRestrictionEntry>,
        publisherCc: String
    ): TCStringEncoder.Builder {
        val builder = TCStringEncoder.newBuilder()
            .version(tcfVersion)
            .created(created.toInstant())
            .lastUpdated(created.toInstant())
            .cmpId(cmpId)
            .cmpVersion(cmpVersion)
            .consentScreen(consentScreen)
            .consentLanguage(consentLanguage)
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .purposeOneTreatment(false)
            .publisherCC(publisherCc)

        for (specialFeatureOptInId in specialFeatureOptInIds) {
            builder.addSpecialFeatureOptIns(specialFeatureOptInId)
        }
        for (purposeConsentId in purposeConsentIds) {
            builder.addPurposesConsent(purposeConsentId)
        }
        for (purposeLITransparencyId in purposeLITransparencyIds) {
            builder.addPurposesLITransparency(purposeLITransparencyId)
        }
        for (vendorConsentId in vendorConsentIds) {
            builder.addVendorConsent(vendorConsentId)
        }
        for (vendorLeginInerestId in vendorLegitimateInterestIds) {
            builder.addVendorLegitimateInterest(vendorLeginInerestId)
        }
        for (publisherRestrictionsEntry in publisherRestrictions) {
            builder.addPublisherRestrictionEntry(publisherRestrictionsEntry)
        }

        return builder
    }

    override fun readConsentString(sharedPreferences: SharedPreferences): String? {
        // Returns null until writeConsent has stored a string.
        return sharedPreferences.getString("IABTCF_TCString", null)
    }

    override fun writeConsent(
        sharedPreferences: SharedPreferences,
        tcfPolicyVersion: Int,
        vendorListVersion: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        vendorList: ConsentConfig,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // Despite its name, this list holds enabled special-feature ids, because specialFeature =
        // true; it feeds the special-feature opt-ins.
        val purposeIds = purposeIds(
            consentToken.enabledPurposes.values,
            specialFeature = true
        )
        val regularPurposeIds = purposeIds(
            consentToken.enabledPurposes.values,
            specialFeature = false
        )
        // Legitimate-interest purposes use the same filter as consents, so special features are
        // left out.
        val vendorLegitimatePurposeIds = purposeIds(
            consentToken.enabledLegitimatePurposes.values,
            specialFeature = false
        )
        val vendorIds = vendorIds(consentToken.enabledVendors.values)
        val vendorLegitimateIds = vendorIds(consentToken.enabledLegitimateVendors.values)
        val publisherRestrictionsEntries = publisherRestrictionEntries(publisherRestrictions)
        val appCountryCode = appConfiguration.app.country
        val consentDate = consentToken.updated

        // substring(0, 2) keeps the first two letters, so "fr-FR" gives "fr"; a code shorter than
        // two characters throws.
        val tcString = createBuilder(
            consentDate,
            languageCode.substring(0, 2),
            vendorList.version,
            vendorList.tcfPolicyVersion,
            purposeIds,
            regularPurposeIds,
            vendorLegitimatePurposeIds,
            vendorIds,
            vendorLegitimateIds,
            publisherRestrictionsEntries,
            appCountryCode
        ).encode()

        // All keys are written in one edit block, so the string and its bit strings are applied
        // together.
        sharedPreferences.edit {
            putString("IABTCF_TCString", tcString)
            putInt("IABTCF_PolicyVersion", vendorList.tcfPolicyVersion)
            putString("IABTCF_PublisherCC", appCountryCode)
            putInt("IABTCF_PurposeOneTreatment", 0)
            putInt("IABTCF_UseNonStandardStacks", 0)
            // With specialFeatureCount 12 and ids [1, 3], this stores "101000000000".
            putString("IABTCF_SpecialFeaturesOptIns", toBitString(purposeIds, specialFeatureCount))
            putString("IABTCF_PurposeConsents", toBitString(regularPurposeIds, purposeCount))
            putString(
                "IABTCF_PurposeLegitimateInterests",
                toBitString(vendorLegitimatePurposeIds, purposeCount)
            )
            // Vendor bit strings run up to vendorList.maxVendorId, so a vendor id above it is set
            // in the TC string but absent here.
            putString("IABTCF_VendorConsents", toBitString(vendorIds, vendorList.maxVendorId))
            putString(
                "IABTCF_VendorLegitimateInterests",
                toBitString(vendorLegitimateIds, vendorList.maxVendorId)
            )
        }
    }

    override fun clearConsent(sharedPreferences: SharedPreferences) {
        // Writes the CMP id and version only when either stored value differs, with -1 standing in
        // for a missing key, so repeated calls leave preferences untouched.
        fun clearKeys() {
            (sharedPreferences.getInt("IABTCF_CmpSdkID", -1) != cmpId ||
                sharedPreferences.getInt("IABTCF_CmpSdkVersion", -1) != cmpVersion).also {
                if (it) {
                    sharedPreferences.edit {
                        putInt("IABTCF_CmpSdkID", cmpId)
                        putInt("IABTCF_CmpSdkVersion", cmpVersion)
                    }
                }
            }

        }
        clearKeys()
        removeLegacyKeys(sharedPreferences)
    }

    override fun setConsentStatus(sharedPreferences: SharedPreferences, applies: Boolean) {
        // Skips the write when the stored 1 or 0 already matches; a missing key reads as -1, so
        // the first call always writes.
        if (sharedPreferences.getInt("IABTCF_gdprApplies", -1) != if (applies) 1 else 0) {
            sharedPreferences.edit {
                putInt("IABTCF_gdprApplies", if (applies) 1 else 0)
            }
        }
    }

    // One character per id from 1 to length: "1" if the id is in the list, else "0"
    fun toBitString(ids: List<Int>, length: Int): String {
        // Appends one character per id by list lookup; ids [2, 4] with length 5 give "01010".
        // Duplicates change nothing, and a length of 0 or less gives an empty string.
        return (1..length).fold("") { acc, id: Int ->
            acc + if (ids.contains(id)) "1" else "0"
        }
    }

    fun vendorIds(configurationVendors: Iterable<Vendor>): List<Int> {
        // An "iab" namespace vendor uses its own id; any other vendor uses iabId if set and is
        // skipped otherwise. Non-integer ids are logged and skipped, and duplicates are removed,
        // so "12", "12", "x" give [12].
        return configurationVendors.mapNotNull { vendor ->
            if (vendor.namespace == "iab") {
                try {
                    vendor.id.toInt()
                } catch (e: Exception) {
                    Log.e(
                        "Invalid vendor ID \"" +
                            "${vendor.id}\" cannot be converted to an integer", e
                    )
                    null
                }
            } else if (vendor.iabId != null) {
                try {
                    vendor.iabId?.toInt()
                } catch (e: Exception) {
                    Log.e(
                        "Invalid IAB vendor ID \"" +
                            "${vendor.iabId}\" cannot be converted to an integer", e
                    )
                    null
                }
            } else {
                null
            }
        }.distinct()
    }

    fun purposeIds(
        configurationPurposes: Iterable<Purpose>,
        specialFeature: Boolean
    ): List<Int> {
        // Keeps purposes whose isSpecialFeature matches the flag. A null iabId is dropped
        // silently, a non-numeric one is logged and dropped, and the result is de-duplicated.
        return configurationPurposes.filter { it.isSpecialFeature == specialFeature }
            .mapNotNull { purpose ->
                try {
                    purpose.iabId?.toInt()
                } catch (e: Exception) {
                    Log.e(
                        "Invalid IAB purpose ID \"" +
                            "${purpose.iabId}\" cannot be converted to an integer", e
                    )
                    null
                }
            }
            .distinct()
    }

    fun publisherRestrictionEntries(publisherRestrictions: List<PublisherRestriction>): List<PublisherRestrictionEntry> {
        // Special-feature restrictions and those with null or empty vendor ids produce no entry;
        // each other restriction becomes an entry for its purpose, type and vendor set.
        return publisherRestrictions.mapNotNull { restriction ->
            if (restriction.specialFeature) {
                return@mapNotNull null
            }
            val vendorIds = restriction.tcStringVendorIds
            if (vendorIds == null || vendorIds.isEmpty()) {
                return@mapNotNull null
            }

            PublisherRestrictionEntry.newBuilder()
                .purposeId(restriction.purposeIabId)
                .restrictionType(restriction.restrictionType)
                .addVendor(IntIterables.fromSet(vendorIds))
                .build()
        }
    }

    // Removes the legacy IABConsent_ keys
    fun removeLegacyKeys(sharedPreferences: SharedPreferences) {
        PreferencesHelper.removeKeys(
            sharedPreferences,
            arrayOf(
                "IABConsent_CMPPresent",
                "IABConsent_SubjectToGDPR",
                "IABConsent_ConsentString",
                "IABConsent_ParsedPurposeConsents",
                "IABConsent_ParsedVendorConsents"
            )
        )
    }
}
