package consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.SpecialPurpose

/**
 * Builds the purpose and vendor model once from the configuration repository. After that, only
 * markEssential and applyCustomPurposeTexts change the shared Purpose and Vendor objects.
 */
class ConsentVendorRegistry(
    private val configurationRepository : ConfigurationRepository,
    languagesHelper : LocalizedTexts) {

    private var purposeNameById: Map<String, Purpose>

    var vendorsById: Map<String, Vendor>
        private set

    private var allVendors: Set<Vendor>

    val dataCategories: List<PublisherRestriction>

    private var allPurposes: Set<Purpose>

    init {
        // Parse configuration into data structures
        purposeNameById = ConfigurationMapper.buildPurposes(
            configurationRepository.getMasterConfig().purposes,
            configurationRepository.getAppConfiguration().app.customPurposes,
            languagesHelper
        )
        // Special features are merged into the same map as purposes only when flag two is on.
        // findSpecialFeature and findPurposeByIabId depend on the isSpecialFeature marker set
        // here.
        if (configurationRepository.isFlagTwoEnabled()) {
            purposeNameById = purposeNameById.withSpecialFeatures(configurationRepository.getMasterConfig().specialFeatures)
        }
        val vendorExtrasById = configurationRepository.getAppConfiguration().app.vendors.vendors

        // Build vendors from the configuration
        vendorsById = ConfigurationMapper.buildVendorMap(
            purposeNameById,
            configurationRepository.getIabVendorsConfig().vendors.values,
            configurationRepository.getMasterConfig().vendors,
            vendorExtrasById
        )

        allVendors = ConfigurationMapper.buildVendorSet(
            vendorsById,
            configurationRepository.getAppConfiguration().app.vendors.iab,
            configurationRepository.getAppConfiguration().app.vendors.didomi,
            vendorExtrasById
        )

        // Restrictions are built from the vendor set before the filtering below, so they can
        // reference vendors that getVendors later excludes.
        dataCategories = if (configurationRepository.isFlagTwoEnabled()) {
            ConfigurationMapper.buildRestrictions(
                configurationRepository.getAppConfiguration().app.vendors.iab.restrictions,
                configurationRepository.getIabVendorsConfig(),
                purposeNameById,
                allVendors
            )
        } else {
            emptyList()
        }
        // Keeps only vendors that declare at least one purpose or feature id. vendorsById is not filtered, so
        // findVendor and vendorsByIds can still return vendors that getVendors omits.
        allVendors = allVendors.filter { it.hasDeclaredIds() }.toSet()

        // Required purposes are derived from the filtered set, so excluded vendors contribute no
        // purposes.
        allPurposes = ConfigurationMapper.buildRequiredPurposes(
            configurationRepository,
            purposeNameById,
            allVendors
        )
    }

    val vendors: Set<Vendor> get() = allVendors

    val purposes: Set<Purpose> get() = allPurposes

    fun vendorIds(): Set<String> = allVendors.map { it.id }.toSet()

    /**
     * Vendors having at least one purpose with a legitimate interest basis
     */
    fun vendorsWithLegIntPurposes(): Set<Vendor> {
        return allVendors.filter {
            val legIntPurposeIds: List<String>? = it.legIntPurposeIds
            // A null list counts the same as an empty one.
            legIntPurposeIds?.isNotEmpty() ?: false
        }.toSet()
    }

    /**
     * Vendors having at least one purpose with a consent basis
     */
    fun vendorsWithPurposes(): Set<Vendor> {
        return allVendors.filter {
            val purposeIds: List<String>? = it.purposeIds
            purposeIds?.isNotEmpty() ?: false
        }.toSet()
    }

    fun vendorIdsWithOptIn(): Set<String> {
        return allVendors.filter { it.hasOnlyEssentialPurposes() }.map { it.id }.toSet()
    }

    fun vendorIdsWithLegIntOptIn(): Set<String> {
        return allVendors.filter { it.hasNoPurposes() }.map { it.id }.toSet()
    }

    /**
     * Find a feature by its id
     * @return the feature stored at [id], or null if not found
     */
    fun findFeature(id: String): Feature? = configurationRepository.getIabVendorsConfig().features[id]

    /**
     * Collects the essential purposes of a [Vendor]
     */
    fun essentialPurposesOf(vendor: Vendor): Set<Purpose> =
        vendor.essentialPurposeIds.mapNotNull { findPurpose(it) }.toSet()

    fun purposesByIds(purposeIds: Set<String>): Set<Purpose> =
        purposeIds.mapNotNull { findPurpose(it) }.toSet()

    /**
     * Replaces purpose names and descriptions by the custom purpose texts
     */
    fun applyCustomPurposeTexts(
        languagesHelper: LocalizedTexts
    ) {
        // Destructuring takes id, name and description from component1 to component3 of each
        // custom purpose entry.
        for ((id, name, description) in configurationRepository.getAppConfiguration().app.customPurposes) {
            // Custom purposes with no entry in the purpose map are skipped without error.
            val purpose = purposeNameById[id] ?: continue
            purpose.name = languagesHelper.getCustomTranslation(name)
            purpose.description = languagesHelper.getCustomTranslation(description)
        }
    }

    /**
     * Finds a [Purpose] by its id
     * @return the corresponding [Purpose], or null if not found
     */
    fun findPurpose(id: String): Purpose? = purposeNameById[id]

    /**
     * Gathers all special purposes and features tied to the vendors
     */
    fun allConsentItems(): Set<Purpose2> =
        collectSpecialPurposes().toSet() + collectFeatures()

    /**
     * Gathers the features, special features and special purposes of a vendor
     */
    fun consentItemsOf(vendor: Vendor): Set<Purpose2> = mutableSetOf<Purpose2>().apply {
        // Ids with no matching definition are dropped, so the result can be smaller than the
        // vendor's id lists.
        addAll(vendor.featureIds.mapNotNull { fId -> findFeature(fId)  })
        addAll(vendor.specialFeatureIds.mapNotNull { fId -> findSpecialFeature(fId)  })
        addAll(vendor.specialPurposeIds.mapNotNull { fId -> findSpecialPurpose(fId)  })
    }

    fun vendorsByIds(vendorIds: Set<String>): Set<Vendor> =
        vendorIds.mapNotNull { findVendor(it) }.toSet()

    /**
     * Special features are excluded because they sit in the same map and can share an iabId with a
     * regular purpose.
     */
    fun findPurposeByIabId(iabId: String): Purpose? =
        purposeNameById.values.filter { !it.isSpecialFeature }.find { it.iabId == iabId }

    /**
     * Collect all feature ids in the list of allVendors (purposes are not included)
     */
    fun collectFeatureIds(): Set<String> = allVendors.flatMap {
        it.featureIds
    }.toMutableSet()

    /**
     * Moves some purposes to the essential list of purposes:
     * for each vendor, for each essential purpose,
     * purpose removed from vendor's purpose ids list or leg int list and
     * added to vendor's essential purpose ids list
     */
    fun markEssential(essentialPurposes: Set<Purpose>) {
        // Changes the Purpose and Vendor instances in place, and only for vendors in the filtered
        // set. A purpose found in both the consent and legitimate-interest lists is added to the
        // essential list once. Repeating the call adds nothing, because the removals then return
        // false.
        essentialPurposes.forEach { purpose ->
            purpose.isEssential = true
            val purposeId = purpose.id
            allVendors.forEach {
                val removedFromPurposes = it.purposeIds.remove(purposeId)
                val removedFromLegInt = it.legIntPurposeIds.remove(purposeId)
                if (removedFromPurposes || removedFromLegInt) {
                    it.essentialPurposeIds.add(purposeId)
                }
            }
        }
    }

    /**
     * @return all features related to the list of allVendors
     */
    fun collectFeatures(): Set<Feature> =
        collectFeatureIds().mapNotNull { findFeature(it) }.toSet()

    private fun findSpecialFeature(featureId: String): Purpose? = purposeNameById.values.find {
        it.isSpecialFeature && it.iabId == featureId
    }

    /**
     * Finds a [SpecialPurpose] by its id
     * @return the corresponding [SpecialPurpose], or null if not found
     */
    fun findSpecialPurpose(id: String): SpecialPurpose? = configurationRepository.getIabVendorsConfig().specialPurposes[id]

    fun purposeIds(): Set<String> = allPurposes.map { it.id }.toSet()

    /**
     * Looks up the unfiltered map, not getVendors().
     */
    fun findVendor(id: String): Vendor? = vendorsById.findVendorByKey(id)

    /**
     * @return all special purpose ids tied to the list of allVendors
     */
    fun collectSpecialPurposeIds(): Set<String> {
        return allVendors.map {
            it.specialPurposeIds
        }.flatten().toMutableSet()
    }

    /**
     * Collect special purposes tied to the list of allVendors
     * @return the list of all special purposes tied to any vendors
     */
    fun collectSpecialPurposes(): Set<SpecialPurpose> =
        collectSpecialPurposeIds().mapNotNull { findSpecialPurpose(it) }.toSet()

    fun vendorIdsWithPurposes(): Set<String> = vendorsWithPurposes().map { it.id }.toSet()
    fun vendorIdsWithLegIntPurposesAll(): Set<String> = vendorsWithLegIntPurposes().map { it.id }.toSet()

    /**
     * Purposes flagged as consent not essential.
     */
    fun consentNotEssentialPurposes(): Set<Purpose> =
        allPurposes.filter { it.isConsentNotEssential }.toSet()

    /**
     * Purposes with a legitimate interest basis
     */
    fun legitimateInterestPurposes() = allPurposes.filter { it.isLegitimateInterest }.toSet()

}
