// Stand-in for io.didomi.sdk.ConsentToken of the consent SDK (not served by the Maven registry): the members
// that consent/ calls.
package io.didomi.sdk

import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The user's choices: purposes and vendors enabled or disabled, for consent and for legitimate interest,
 * keyed by id, with the dates of creation, last update and last sync.
 */
class ConsentToken @JvmOverloads constructor(
    val created: Date,
    var updated: Date = created,
    var lastSyncDate: Date? = null,
    var tcfVersion: Int = 1
) {
    val enabledPurposes: MutableMap<String, Purpose> = linkedMapOf()
    val disabledPurposes: MutableMap<String, Purpose> = linkedMapOf()
    val enabledLegitimatePurposes: MutableMap<String, Purpose> = linkedMapOf()
    val disabledLegitimatePurposes: MutableMap<String, Purpose> = linkedMapOf()
    val enabledVendors: MutableMap<String, Vendor> = linkedMapOf()
    val disabledVendors: MutableMap<String, Vendor> = linkedMapOf()
    val enabledLegitimateVendors: MutableMap<String, Vendor> = linkedMapOf()
    val disabledLegitimateVendors: MutableMap<String, Vendor> = linkedMapOf()

    /** Replaces all eight sets with the given ones. */
    fun applyPurposesAndVendors(
        enabledPurposes: Collection<Purpose>, disabledPurposes: Collection<Purpose>,
        enabledLegIntPurposes: Collection<Purpose>, disabledLegIntPurposes: Collection<Purpose>,
        enabledVendors: Collection<Vendor>, disabledVendors: Collection<Vendor>,
        enabledLegIntVendors: Collection<Vendor>, disabledLegIntVendors: Collection<Vendor>
    ) {
        fill(this.enabledPurposes, enabledPurposes) { it.id }
        fill(this.disabledPurposes, disabledPurposes) { it.id }
        fill(this.enabledLegitimatePurposes, enabledLegIntPurposes) { it.id }
        fill(this.disabledLegitimatePurposes, disabledLegIntPurposes) { it.id }
        fill(this.enabledVendors, enabledVendors) { it.id }
        fill(this.disabledVendors, disabledVendors) { it.id }
        fill(this.enabledLegitimateVendors, enabledLegIntVendors) { it.id }
        fill(this.disabledLegitimateVendors, disabledLegIntVendors) { it.id }
    }

    private fun <T> fill(map: MutableMap<String, T>, items: Collection<T>, key: (T) -> String) {
        map.clear()
        items.forEach { map[key(it)] = it }
    }

    fun copyToken(): ConsentToken = ConsentToken(created, updated, lastSyncDate, tcfVersion).also {
        it.applyPurposesAndVendors(
            enabledPurposes.values, disabledPurposes.values, enabledLegitimatePurposes.values,
            disabledLegitimatePurposes.values, enabledVendors.values, disabledVendors.values,
            enabledLegitimateVendors.values, disabledLegitimateVendors.values
        )
    }

    /**
     * Moves each given purpose and vendor to its enabled or disabled side (a null set changes nothing).
     * Returns true when anything changed.
     */
    fun updateConsent(
        enabledPurposes: Set<Purpose>?, disabledPurposes: Set<Purpose>?,
        enabledLegIntPurposes: Set<Purpose>?, disabledLegIntPurposes: Set<Purpose>?,
        enabledVendors: Set<Vendor>?, disabledVendors: Set<Vendor>?,
        enabledLegIntVendors: Set<Vendor>?, disabledLegIntVendors: Set<Vendor>?
    ): Boolean {
        var changed = false
        changed = move(enabledPurposes, this.enabledPurposes, this.disabledPurposes) { it.id } || changed
        changed = move(disabledPurposes, this.disabledPurposes, this.enabledPurposes) { it.id } || changed
        changed = move(enabledLegIntPurposes, enabledLegitimatePurposes, disabledLegitimatePurposes) { it.id } || changed
        changed = move(disabledLegIntPurposes, disabledLegitimatePurposes, enabledLegitimatePurposes) { it.id } || changed
        changed = move(enabledVendors, this.enabledVendors, this.disabledVendors) { it.id } || changed
        changed = move(disabledVendors, this.disabledVendors, this.enabledVendors) { it.id } || changed
        changed = move(enabledLegIntVendors, enabledLegitimateVendors, disabledLegitimateVendors) { it.id } || changed
        changed = move(disabledLegIntVendors, disabledLegitimateVendors, enabledLegitimateVendors) { it.id } || changed
        return changed
    }

    private fun <T> move(items: Set<T>?, to: MutableMap<String, T>, from: MutableMap<String, T>, key: (T) -> String): Boolean {
        var changed = false
        items?.forEach {
            val id = key(it)
            if (from.remove(id) != null) changed = true
            if (!to.containsKey(id)) {
                to[id] = it
                changed = true
            }
        }
        return changed
    }

    /** A token holds a choice once any purpose or vendor is set either way. */
    fun isValid(): Boolean = enabledPurposes.isNotEmpty() || disabledPurposes.isNotEmpty() ||
        enabledVendors.isNotEmpty() || disabledVendors.isNotEmpty() ||
        enabledLegitimatePurposes.isNotEmpty() || disabledLegitimatePurposes.isNotEmpty() ||
        enabledLegitimateVendors.isNotEmpty() || disabledLegitimateVendors.isNotEmpty()

    private fun status(id: String, enabled: Map<String, *>, disabled: Map<String, *>) = when {
        enabled.containsKey(id) -> ConsentStatus.ENABLE
        disabled.containsKey(id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }

    fun getPurposeStatusFromToken(purposeId: String) = status(purposeId, enabledPurposes, disabledPurposes)
    fun getPurposeLegIntStatus(purposeId: String) = status(purposeId, enabledLegitimatePurposes, disabledLegitimatePurposes)
    fun getVendorConsentFromToken(vendorId: String) = status(vendorId, enabledVendors, disabledVendors)
    fun getVendorConsent(vendorId: String) = getVendorConsentFromToken(vendorId)
    fun getVendorStatusOf(vendor: Vendor) = getVendorConsentFromToken(vendor.id)
    fun getVendorLegIntStatusOf(vendor: Vendor) = status(vendor.id, enabledLegitimateVendors, disabledLegitimateVendors)

    fun enabledConsentPurposeIds(): Set<String> = enabledPurposes.keys.toSet()
    fun disabledConsentPurposeIds(): Set<String> = disabledPurposes.keys.toSet()
    fun enabledLegIntPurposeIds(): Set<String> = enabledLegitimatePurposes.keys.toSet()
    fun disabledLegIntPurposeIds(): Set<String> = disabledLegitimatePurposes.keys.toSet()
    fun enabledConsentVendorIds(): Set<String> = enabledVendors.keys.toSet()
    fun disabledConsentVendorIds(): Set<String> = disabledVendors.keys.toSet()
    fun enabledLegIntVendorIds(): Set<String> = enabledLegitimateVendors.keys.toSet()
    fun disabledLegIntVendorIds(): Set<String> = disabledLegitimateVendors.keys.toSet()

    /** The JSON form that consent.ui.ConsentTokenParser reads back (dates in consent.ui.TimeUtils' ISO format). */
    fun toJson(): JSONObject {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        fun pair(enabled: Set<String>, disabled: Set<String>) =
            JSONObject().put("enabled", JSONArray(enabled)).put("disabled", JSONArray(disabled))
        return JSONObject().apply {
            put("created", format.format(created))
            put("updated", format.format(updated))
            lastSyncDate?.let { put("sync", format.format(it)) }
            put("purposes", pair(enabledConsentPurposeIds(), disabledConsentPurposeIds()))
            put("purposes_li", pair(enabledLegIntPurposeIds(), disabledLegIntPurposeIds()))
            put("vendors", pair(enabledConsentVendorIds(), disabledConsentVendorIds()))
            put("vendors_li", pair(enabledLegIntVendorIds(), disabledLegIntVendorIds()))
            put("tcf_version", tcfVersion)
        }
    }
}
