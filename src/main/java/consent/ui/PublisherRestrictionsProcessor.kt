/*
 * Turns configured publisher restrictions into PublisherRestriction objects and rewrites the
 * vendors' purpose lists to match them. Construction runs each config entry through
 * createRestriction, which looks up the purpose, checks its IAB id and restriction type, and maps
 * the type to an IAB RestrictionType. It then attaches two id sets: vendorIds, used to find the
 * vendors to change, and tcStringVendorIds, which holds numeric vendor ids. Invalid entries are
 * logged and dropped. applyToVendors must be called afterwards; it changes the Vendor objects in
 * requiredVendors in place, one restriction at a time.
 */
package consent.ui

import com.iabtcf.v2.RestrictionType
import consent.config.AppConfiguration
import consent.config.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType2
import consent.config.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors.VendorsType
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

class PublisherRestrictionsProcessor(
  configRestrictions: List<AppConfiguration.App.Vendors.IABVendors.PublisherRestriction>?,
  private val iabConfiguration: ConsentConfig,
  private val availablePurposes: Map<String, Purpose>,
  private val requiredVendors: Set<Vendor>
) {
  /**
   * Built once at construction. A null configuration gives an empty list, and entries for which
   * createRestriction returns null are left out, so the list can be shorter than the
   * configuration.
   */
  val restrictions = configRestrictions?.mapNotNull { createRestriction(iabConfiguration.maxVendorId, availablePurposes, requiredVendors, it) } ?: listOf()

  /**
   * Restrictions are applied in list order, so a later restriction on the same purpose sees lists
   * already changed by earlier ones; a restriction with null vendorIds, and ids matching no
   * vendor, are skipped.
   */
  fun applyToVendors() {
    restrictions.forEach { restriction ->
      restriction.vendorIds?.forEach { vendorId ->
        requiredVendors.findVendorById(vendorId)?.run {
          applyRestriction(this, restriction)
        }
      }
    }
  }

  companion object RestrictionBuilder {
    /**
     * Returns the purpose's IAB id as an Int, e.g. "3" gives 3. It returns null with an error
     * logged when the purpose has no IAB id or the id is not an integer, e.g. "3a".
     */
    private fun parseIabId(purpose: Purpose): Int? {
      val iabId = purpose.iabId
      if (iabId == null) {
        Log.e("Purpose ${purpose.id} specified in publisher restrictions is not a TCF purpose")
        return null
      }

      return try {
        iabId.toInt()
      } catch (e: NumberFormatException) {
        Log.e("Error: Purpose iabId $iabId is not an integer")
        null
      }
    }

    /**
     * Every id from 1 to maxVendorId inclusive; maxVendorId 3 gives {1, 2, 3}, and 0 or less gives
     * an empty set.
     */
    private fun idRange(maxVendorId: Int): Set<Int> = (1..maxVendorId).toSet()

    /**
     * Same range minus the listed ids, e.g. maxVendorId 5 and list [2, 4] give {1, 3, 5}; listed
     * ids outside the range have no effect.
     */
    private fun idRangeExcept(maxVendorId: Int, list: List<Int>): Set<Int> = (1..maxVendorId).filterNot { it in list }.toSet()

    /**
     * Keys each vendor by iabId, falling back to id, and returns the keys of vendors not in ids;
     * with ids left null, every vendor's key is returned.
     */
    private fun vendorIdsExcept(vendors: Set<Vendor>, ids: Set<String>? = null): Set<String> {
      return vendors.filter {
        val iabId = it.iabId ?: it.id
        ids == null || !ids.contains(iabId)
      }.map { it.iabId ?: it.id }.toSet()
    }

    /**
     * Checks run in this order: purpose lookup, IAB id, restriction type, vendors. The first
     * failure logs and returns null, so the entry is dropped from restrictions.
     */
    private fun createRestriction(
      maxVendorId: Int,
      map: Map<String, Purpose>,
      set: Set<Vendor>,
      restriction: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction
    ): PublisherRestriction? {
      val purposeId = restriction.purposeId
      val purpose = map[purposeId]

      if (purpose == null) {
        Log.e("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
        return null
      }

      val intValue = parseIabId(purpose) ?: return null
      val restrictionType = RestrictionType2.parse(restriction.restrictionType.orEmpty())
      if (!isValidRestrictionType(purpose, restrictionType)) {
        return null
      }
      val restrictionVendors = restriction.vendors
      if (restrictionVendors == null) {
        Log.e("No Vendor information for publisher restriction ${restriction.id}")
        return null
      }
      // Both 'allow' and 'disallow' become NOT_ALLOWED, so the allow flag passed on below is what
      // tells attachVendors to invert the vendor list.
      val newRestrictionOfType = newRestrictionOfType(purposeId.orEmpty(), intValue, purpose.isSpecialFeature, restrictionType) ?: return null
      return attachVendors(newRestrictionOfType, set, maxVendorId, restriction.id, restrictionType == RestrictionType2.ALLOW, purpose, restrictionVendors)
    }

    /**
     * Returns null for any RestrictionType2 value not handled below, after which createRestriction
     * drops the entry.
     */
    private fun newRestrictionOfType(purposeId: String, purposeIabId: Int, specialFeature: Boolean, restrictionType2: RestrictionType2): PublisherRestriction? {
      val iabRestrictionType = when (restrictionType2) {
        RestrictionType2.DISALLOW -> RestrictionType.NOT_ALLOWED
        // An 'allow' restriction disallows the purpose for every vendor outside its list
        RestrictionType2.ALLOW -> RestrictionType.NOT_ALLOWED
        RestrictionType2.REQUIRE_CONSENT -> RestrictionType.REQUIRE_CONSENT
        RestrictionType2.REQUIRE_LI -> RestrictionType.REQUIRE_LEGITIMATE_INTEREST
        else -> null
      } ?: return null
      return PublisherRestriction(purposeId, purposeIabId, specialFeature, iabRestrictionType)
    }

    /**
     * Fills restriction.vendorIds and tcStringVendorIds according to the vendors type and returns
     * the restriction, or null if the combination is rejected or no vendor id results.
     */
    private fun attachVendors(
      restriction: PublisherRestriction,
      set: Set<Vendor>,
      maxVendorId: Int,
      id: String?,
      allow: Boolean,
      purpose: Purpose,
      restrictionVendors: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors?
    ): PublisherRestriction? {
      if (restrictionVendors == null) {
        Log.e("No Vendor information for publisher restriction $id")
        return null
      }

      val vendorsType = restrictionVendors.type
      // An 'allow' that covers all vendors leaves no vendor outside its list to restrict, so it is
      // skipped and logged only at debug level.
      if (allow && vendorsType == VendorsType.ALL) {
        Log.d("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${purpose.id}")
        return null
      }
      if (purpose.isSpecialFeature && vendorsType != VendorsType.ALL) {
        Log.e("Invalid restriction vendors type $vendorsType for purpose ${purpose.id}: Only vendor restriction 'all' is valid for special features")
        return null
      }
      when (vendorsType) {
        // Every required vendor is restricted, and the TC string side covers ids 1 to maxVendorId.
        VendorsType.ALL -> {
          restriction.vendorIds = vendorIdsExcept(set)
          restriction.tcStringVendorIds = idRange(maxVendorId)
        }
        // For 'allow', vendors outside the list are restricted: vendorIds holds the vendors not
        // named in ids, and tcStringVendorIds holds 1 to maxVendorId minus the numeric listed ids,
        // with non-numeric ids logged and ignored. Other types restrict only the listed vendors,
        // through addVendorIds.
        VendorsType.LIST -> if (allow) {
          restriction.vendorIds = vendorIdsExcept(set, restrictionVendors.ids)
          restriction.tcStringVendorIds = idRangeExcept(maxVendorId, restrictionVendors.ids.mapNotNull {
            try {
              it.toInt()
            } catch (e: NumberFormatException) {
              Log.e("Invalid vendor id $it in publisher restriction for purpose ${purpose.id}")
              null
            }
          })
        } else addVendorIds(restriction, set, restrictionVendors.ids)
        else -> {
          Log.e("Invalid restriction vendors type: $vendorsType")
          return null
        }
      }

      // A restriction that ends up touching no vendor, e.g. a list whose ids match no IAB vendor,
      // is dropped rather than kept empty.
      if (restriction.vendorIds.isNullOrEmpty()) {
        Log.e("No valid vendor information for publisher restriction $id")
        return null
      }

      return restriction
    }

    /**
     * Drops the purpose from both the consent and the legitimate interest lists; each list is
     * reassigned only if it holds the purpose.
     */
    private fun removePurposeId(vendor: Vendor, purposeId: String) {
      if (vendor.purposeIds.contains(purposeId)) {
        vendor.purposeIds = vendor.purposeIds.filterNot { it == purposeId }.toMutableList()
      }
      if (vendor.legIntPurposeIds.contains(purposeId)) {
        vendor.legIntPurposeIds = vendor.legIntPurposeIds.filterNot { it == purposeId }.toMutableList()
      }
    }

    /**
     * set2 gets every listed id that resolves to an IAB vendor, so applyToVendors can find that
     * vendor. set3 gets only the numeric ids of vendors that isRestrictionApplicable says the
     * restriction changes. Ids matching no vendor are skipped without a log; non-IAB vendors are
     * logged as errors.
     */
    private fun addVendorIds(restriction: PublisherRestriction, vendors: Set<Vendor>, ids: Set<String>) {
      val set2 = mutableSetOf<String>()
      val set3 = mutableSetOf<Int>()
      ids.forEach { vendorId ->
        vendors.findVendorById(vendorId)?.run {
          if (!this.isIABVendor) {
            Log.e("Vendor $vendorId specified in publisher restrictions is not a valid IAB vendor.")
          } else {
            set2.add(vendorId)
            if (isRestrictionApplicable(this, restriction)) {
              try {
                set3.add(vendorId.toInt())
              } catch (e: NumberFormatException) {
                Log.e("Vendor ids for publisher restrictions should be numerical values. Invalid value: $vendorId")
              }
            }
          }
        }
      }
      restriction.vendorIds = set2
      restriction.tcStringVendorIds = set3
    }

    /**
     * Special features accept only 'disallow', and the cookies purpose accepts only 'allow' or
     * 'disallow'. UNKNOWN is rejected for every purpose, and only the first two cases log an
     * error.
     */
    private fun isValidRestrictionType(purpose: Purpose, type: RestrictionType2): Boolean {
      if (purpose.isSpecialFeature && type != RestrictionType2.DISALLOW) {
        Log.e("Invalid restriction type $type for purpose ${purpose.id}: Only 'disallow' type is valid for special features")
        return false
      }
      if (purpose.id == "cookies" && type != RestrictionType2.ALLOW && type != RestrictionType2.DISALLOW) {
        Log.e("Invalid restriction type $type for purpose cookies: Only 'allow' and 'disallow' type are valid for Cookies purpose")
        return false
      }
      return type != RestrictionType2.UNKNOWN
    }

    /**
     * Moves a purpose from legitimate interest to consent when the vendor marks it flexible;
     * otherwise it is just removed from legitimate interest. E.g. legInt [p, q], purposeIds [r]
     * and flexible [p] become legInt [q] and purposeIds [p, r].
     */
    private fun applyRequireConsent(vendor: Vendor, purposeId: String) {
      if (vendor.legIntPurposeIds.contains(purposeId)) {
        vendor.legIntPurposeIds = vendor.legIntPurposeIds.filterNot { it == purposeId }.toMutableList()
        if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.purposeIds.contains(purposeId)) {
          val mutableListOf = mutableListOf(purposeId).apply {
            addAll(vendor.purposeIds)
          }
          vendor.purposeIds = mutableListOf
        }
      }
    }

    /**
     * Mirror of applyRequireConsent: a consent purpose moves to the front of the legitimate
     * interest list if flexible, otherwise it is only removed from the consent list.
     */
    private fun applyRequireLegitimateInterest(vendor: Vendor, purposeId: String) {
      if (vendor.purposeIds.contains(purposeId)) {
        vendor.purposeIds = vendor.purposeIds.filterNot { it == purposeId }.toMutableList()
        if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.legIntPurposeIds.contains(purposeId)) {
          val mutableListOf = mutableListOf(purposeId).apply {
            addAll(vendor.legIntPurposeIds)
          }
          vendor.legIntPurposeIds = mutableListOf
        }
      }
    }

    /**
     * Special features are matched by their IAB id as a string, not by purposeId.
     */
    private fun removeSpecialFeature(vendor: Vendor, id: String) {
      vendor.specialFeatureIds = vendor.specialFeatureIds.filterNot { it == id }
    }

    /**
     * Changes the vendor in place. A not-allowed restriction on a special feature removes it by
     * IAB id; other not-allowed restrictions remove the purpose under both legal bases. Types
     * without a branch leave the vendor unchanged.
     */
    fun applyRestriction(vendor: Vendor, restriction: PublisherRestriction) {
      when (restriction.restrictionType) {
        RestrictionType.NOT_ALLOWED ->
          if (restriction.specialFeature) {
            removeSpecialFeature(vendor, restriction.purposeIabId.toString())
          } else {
            removePurposeId(vendor, restriction.purposeId)
          }
        RestrictionType.REQUIRE_CONSENT -> applyRequireConsent(vendor, restriction.purposeId)
        RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> applyRequireLegitimateInterest(vendor, restriction.purposeId)
        else -> {}
      }
    }

    /**
     * True when applyRestriction would change the vendor's purpose lists. Not-allowed needs the
     * purpose under either basis, while require-consent and require-LI need it flexible and under
     * the basis being removed. Not-allowed restrictions on special features give false.
     */
    fun isRestrictionApplicable(vendor: Vendor, restriction: PublisherRestriction): Boolean {
      val purposeId = restriction.purposeId
      when (restriction.restrictionType) {
        RestrictionType.NOT_ALLOWED ->
          if (!restriction.specialFeature && (vendor.purposeIds.contains(purposeId) || vendor.legIntPurposeIds.contains(purposeId))) {
            return true
          }

        RestrictionType.REQUIRE_CONSENT ->
          if (vendor.legIntPurposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(purposeId)) {
            return true
          }

        RestrictionType.REQUIRE_LEGITIMATE_INTEREST ->
          if (vendor.purposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(purposeId)) {
            return true
          }

        else -> {}
      }
      return false
    }
  }
}
