/*
 * Turns a stored JSON consent string into a ConsentToken. parse reads the created, updated and
 * optional sync dates. It then resolves each id list under purposes, purposes_li, vendors and
 * vendors_li through the registry, dropping ids the registry cannot find. The legitimate-interest
 * blocks are optional and only logged when absent, while purposes and vendors are required. The
 * TCF version is limited to 1 or 2, and all eight sets go to the token in one
 * applyPurposesAndVendors call.
 */
package consent.ui

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import org.json.JSONObject

object ConsentTokenParser {
    @Throws(Exception::class)
    fun parse(jsonString: String?, vendorRepository: ConsentVendorRegistry): ConsentToken {
        // Null, empty and whitespace-only input all fail here, before any JSON parsing.
        if (jsonString.isNullOrBlank()) {
            throw Exception("Empty JSON string provided")
        } else {
            // JSONObject throws on malformed text, and getString, getJSONObject and getJSONArray
            // below throw when a required key is missing, so parse fails instead of returning a
            // partial token.
            val json = JSONObject(jsonString)
            val dateFormat = TimeUtils.instance.isoDateFormat()
            // A null created or updated date is replaced by the current time when the token is
            // built.
            val createdDate = dateFormat.parse(json.getString("created"))
            val updatedDate = dateFormat.parse(json.getString("updated"))
            // sync is optional: without the key syncDate stays null; with it, optString reads the
            // value as text before parsing.
            val syncDate = json.takeIf { it.has("sync") }?.let { dateFormat.parse(it.optString("sync")) }

            val jsonPurposes = json.getJSONObject("purposes")

            val enabledPurposesIds = jsonPurposes.getJSONArray("enabled")
            val enabledPurposes = mutableSetOf<Purpose>()
            for (i in 0 until enabledPurposesIds.length()) {
                // Ids the registry does not know give null and are skipped, so ["a", "x"] with
                // only a registered yields one purpose.
                vendorRepository.findPurpose(enabledPurposesIds.getString(i))?.let { enabledPurposes.add(it) }
            }

            val disabledPurposesIds = jsonPurposes.getJSONArray("disabled")
            val disabledPurposes = mutableSetOf<Purpose>()
            for (i in 0 until disabledPurposesIds.length()) {
                vendorRepository.findPurpose(disabledPurposesIds.getString(i))?.let { disabledPurposes.add(it) }
            }


            val enabledLIPurposes = mutableSetOf<Purpose>()
            val disabledLIPurposes = mutableSetOf<Purpose>()
            // When purposes_li is absent both legitimate-interest sets stay empty; when present,
            // both its enabled and disabled arrays are required.
            if (json.has("purposes_li")) {
                json.getJSONObject("purposes_li").let {
                    val enabledLegitimatePurposesIds = it.getJSONArray("enabled")
                    for (i in 0 until enabledLegitimatePurposesIds.length()) {
                        vendorRepository.findPurpose(enabledLegitimatePurposesIds.getString(i))?.let { purpose -> enabledLIPurposes += purpose }
                    }
                    val disabledLegitimatePurposesIds = it.getJSONArray("disabled")
                    for (i in 0 until disabledLegitimatePurposesIds.length()) {
                        vendorRepository.findPurpose(disabledLegitimatePurposesIds.getString(i))?.let { purpose -> disabledLIPurposes += purpose }
                    }
                }
            } else {
                Log.i("Didomi - purposes_li array not found in JSON!")
            }

            val enabledVendors = mutableSetOf<Vendor>()
            val disabledVendors = mutableSetOf<Vendor>()
            // Unlike the _li blocks, vendors has no presence check, so a token without it makes
            // parse throw.
            json.getJSONObject("vendors").let {
                val enabledVendorsIds = it.getJSONArray("enabled")
                for (i in 0 until enabledVendorsIds.length()) {
                    vendorRepository.findVendor(enabledVendorsIds.getString(i))?.let { vendor -> enabledVendors += vendor }
                }

                val disabledVendorsIds = it.getJSONArray("disabled")
                for (i in 0 until disabledVendorsIds.length()) {
                    vendorRepository.findVendor(disabledVendorsIds.getString(i))?.let { vendor -> disabledVendors += vendor }
                }
            }

            val enabledLIVendors = mutableSetOf<Vendor>()
            val disabledLIVendors = mutableSetOf<Vendor>()
            if (json.has("vendors_li")) {
                json.getJSONObject("vendors_li").let {
                    val enabledLegIntVendorsIds = it.getJSONArray("enabled")
                    for (i in 0 until enabledLegIntVendorsIds.length()) {
                        vendorRepository.findVendor(enabledLegIntVendorsIds.getString(i))?.let { vendor -> enabledLIVendors += vendor }
                    }
                    val disabledLegIntVendorsIds = it.getJSONArray("disabled")
                    for (i in 0 until disabledLegIntVendorsIds.length()) {
                        vendorRepository.findVendor(disabledLegIntVendorsIds.getString(i))?.let { vendor -> disabledLIVendors += vendor }
                    }
                }
            } else {
                Log.i("Didomi - vendors_li array not found in JSON!")
            }

            // A missing key gives 1; 2 stays 2; any other number, such as 3, becomes 1; a value
            // getInt cannot read is caught, logged and also gives 1.
            val tcfVersion = if (json.has("tcf_version")) {
                try {
                    val version = json.getInt("tcf_version")
                    if (version == 1 || version == 2) {
                        version
                    } else {
                        1
                    }
                } catch (e: Exception) {
                    Log.e("Invalid tcf_version in token. Defaulting to 1.")
                    1
                }
            } else {
                1
            }

            // Dates go to the constructor, and the sets are applied afterwards in the order
            // purposes, legitimate-interest purposes, vendors, legitimate-interest vendors, each
            // as enabled then disabled.
            return ConsentToken(
                createdDate ?: TimeUtils.instance.now(),
                updatedDate ?: TimeUtils.instance.now(),
                syncDate,
                tcfVersion = tcfVersion
            ).apply {
                applyPurposesAndVendors(
                    enabledPurposes, disabledPurposes,
                    enabledLIPurposes, disabledLIPurposes,
                    enabledVendors, disabledVendors,
                    enabledLIVendors, disabledLIVendors
                )
            }
        }
    }
}
