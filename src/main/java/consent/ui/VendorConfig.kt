/*
 * Helpers on the configuration that parse its update timestamp and normalize the IAB vendors.
 */
package consent.ui

import io.didomi.sdk.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun ConsentConfig.parseLastUpdated(): Date? {
    return lastUpdated?.let {
        // Expects input such as "2021-03-04T10:20:30Z", and a new parser per call avoids sharing a
        // SimpleDateFormat. Null input gives null; malformed input is logged and gives null.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

        try {
            parser.parse(it)
        } catch (exception: ParseException) {
            Log.e("Error parsing date: " + lastUpdated, exception)
            null
        }
    }
}

fun ConsentConfig.updateIabVendors(
    sdkConfiguration: ConsentConfig2,
    deviceSyncEnabled: Boolean
) {
    // Recomputed from scratch: ids "12" and "755" give 755, and no vendors give 0. Each id must
    // parse as an Int, or toInt throws.
    maxVendorId = 0
    for (vendor in vendors.values) {
        vendor.namespace = "iab"
        vendor.purposeIds = sdkConfiguration.mapIabIdsToPurposeIds(vendor.purposeIds)
        vendor.legIntPurposeIds = sdkConfiguration.mapIabIdsToPurposeIds(vendor.legIntPurposeIds)
        if (deviceSyncEnabled) {
            vendor.flexiblePurposeIds = sdkConfiguration.mapIabIdsToPurposeIds(vendor.flexiblePurposeIds)
        }
        val vendorId = vendor.id.toInt()
        if (vendorId > maxVendorId) {
            maxVendorId = vendorId
        }
    }
}
