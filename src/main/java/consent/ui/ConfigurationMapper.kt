package consent.ui

import consent.config.AppConfiguration
import io.didomi.sdk.CustomPurpose
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import java.util.regex.Pattern

/**
 * Construction helpers that transform raw configuration into domain objects
 * (restrictions, purposes, vendor maps, vendor sets, required purposes).
 */
object ConfigurationMapper {

    /**
     * Builds the publisher restrictions and applies them to the vendors.
     */
    fun buildRestrictions(
        configRestrictions: List<AppConfiguration.App.Vendors.IABVendors.PublisherRestriction>,
        iabConfiguration: ConsentConfig,
        availablePurposes: Map<String, Purpose>,
        requiredVendors: Set<Vendor>
    ): List<PublisherRestriction> {
        // The restrictions are returned only after applyToVendors has run over the required
        // vendors.
        val processor = PublisherRestrictionsProcessor(
            configRestrictions,
            iabConfiguration,
            availablePurposes,
            requiredVendors
        )
        processor.applyToVendors()
        return processor.restrictions
    }

    /**
     * Merges IAB standard purposes with custom purposes, creating a unified map.
     * Custom purposes with an invalid ID are logged and skipped.
     */
    fun buildPurposes(
        purposes: Collection<Purpose>,
        customPurposes: Collection<CustomPurpose>,
        languagesHelper: LocalizedTexts
    ): Map<String, Purpose> {
        // IAB purposes go in first, so a valid custom purpose with the same ID replaces the IAB
        // entry.
        val combined = purposes.map { it.id to it }.toMap().toMutableMap()
        // The pattern needs at least one character, so an empty ID or one with a space, such as
        // "my purpose", is rejected.
        val pattern: Pattern = Pattern.compile("^[A-Za-z0-9-_]+$")
        customPurposes.forEach {
            if (pattern.matcher(it.id).matches()) {
                combined[it.id] = Purpose(
                    it.id,
                    null,
                    languagesHelper.getCustomTranslation(it.name),
                    languagesHelper.getCustomTranslation(it.description),
                    "",
                    true
                )
            } else {
                // A rejected purpose is only logged; the merge carries on with the next one.
                Log.e("The custom purpose ID ${it.id} is invalid. It must be a lowercase string with only alphabetical characters, numbers, - or _ ([a-z0-9-_)])")
            }
        }

        return combined
    }

    /**
     * Builds the complete vendor map from IAB vendors, Didomi vendors, and custom vendors.
     * IAB and custom vendors go through [filterAvailablePurposes]; Didomi vendors are
     * added through [mergeVendors].
     */
    fun buildVendorMap(
        availablePurposes: Map<String, Purpose>,
        iabVendors: Collection<Vendor>,
        didomiVendors: Collection<Vendor>,
        customVendors: Collection<Vendor>
    ): Map<String, Vendor> {
        // If two IAB vendors share an ID, the later one wins.
        val iabVendorMap = iabVendors.associate { vendor ->
            vendor.filterAvailablePurposes(availablePurposes)
            vendor.id to vendor
        }.toMutableMap()

        // Custom vendors are put last, so a custom vendor replaces any IAB or Didomi vendor with
        // the same ID.
        return iabVendorMap.mergeVendors(availablePurposes, didomiVendors).toMutableMap().apply {
            customVendors.forEach { vendor ->
                vendor.filterAvailablePurposes(availablePurposes)
                put(vendor.id, vendor)
            }
        }
    }

    /**
     * Resolves which vendors are available for consent based on the [AppConfiguration.App.Vendors.IABVendors]
     * include/exclude configuration, then appends Didomi vendors (by ID) and custom vendors.
     */
    fun buildVendorSet(
        availableVendors: Map<String, Vendor>,
        iabVendors: AppConfiguration.App.Vendors.IABVendors,
        didomiVendorsID: Set<String>,
        customVendors: Set<Vendor>
    ): Set<Vendor> {
        val vendors: MutableSet<Vendor> = mutableSetOf()

        // Add the IAB vendors included as parameter
        // - If "all vendors" are included, then we fetch all the vendors in the API except for the
        //   exclusions passed as parameter
        // - If "all vendors" are NOT included, then only the inclusions / exclusions passed as
        //   parameters are taken into consideration
        if (iabVendors.all) {
            // Only IAB vendors come from the available map here; Didomi and custom vendors are
            // added below.
            val allVendors = availableVendors.values.filter { it.isIABVendor }
            // An exclusion can name either the vendor ID or its IAB ID.
            vendors.addAll(allVendors.filter { !iabVendors.exclude.contains(it.id) && !iabVendors.exclude.contains(it.iabId) })
        } else {
            // Included keys with no match in the available map are dropped without error.
            vendors.addAll(iabVendors.include.mapNotNull { availableVendors.findVendorByKey(it) }
                .filter { !iabVendors.exclude.contains(it.id) })
        }

        // Add the Didomi vendors by ID
        vendors.addAll(didomiVendorsID.mapNotNull { availableVendors[it] })

        // Add the custom vendors
        vendors.addAll(customVendors)

        // The result is a read-only copy, so callers cannot add to the working set.
        return vendors.toSet()
    }

    /**
     * Collects the consent, legitimate-interest and essential purposes of all required vendors
     * from the available purpose map and flags them accordingly.
     */
    fun buildRequiredPurposes(
        configurationRepository: ConfigurationRepository,
        availablePurposes: Map<String, Purpose>,
        requiredVendors: Set<Vendor>
    ): Set<Purpose> {
        var vendorPurposes: MutableSet<Purpose> = mutableSetOf()

        for (vendor in requiredVendors) {
            // The flags are set on the shared Purpose instances in availablePurposes, not on
            // copies. Any later reader of that map sees them.
            vendorPurposes.addAll(vendor.purposeIds
                .filter { availablePurposes.containsKey(it) }
                .mapNotNull {
                    availablePurposes[it]?.apply { setConsent(true) }
                })

            vendorPurposes.addAll(vendor.legIntPurposeIds
                .filter { availablePurposes.containsKey(it) }
                .mapNotNull {
                    availablePurposes[it]?.apply { isLegitimateInterest = true }
                })

            vendorPurposes.addAll(vendor.essentialPurposeIds
                .filter { availablePurposes.containsKey(it) }
                .mapNotNull {
                    availablePurposes[it]?.apply { isEssential = true }
                })

            // When isFlagTwoEnabled is true, the set is rebuilt after each vendor.
            if (configurationRepository.isFlagTwoEnabled()) {
                vendorPurposes = vendorPurposes.applyVendorSpecialFeatures(availablePurposes, vendor)
            }
        }
        return vendorPurposes
    }
}
