/*
 * Keeps the user's consent token for purposes and vendors, restores it from shared preferences
 * when the object is built, and answers status queries from it. On construction the stored token
 * is loaded and checked; if anything fails, a fresh token is used instead. The TCF string is
 * written only while a boolean flag in preferences is unset. The status getters combine the token
 * with the vendor registry, the essential purposes and configuration flags. Every update path runs
 * through updateConsent, which drops essential purposes, changes the token and, only on change,
 * stamps the time and saves the JSON token, the TC string and the Google additional consent.
 */
package consent.ui

import android.content.SharedPreferences
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.ConsentChangedEvent
import java.util.Date

/**
 * All state lives in consentToken, and the repositories are read on each call. Registry and
 * configuration changes made after construction therefore show up in status answers. The
 * exceptions are customPurposes and essentialPurposeIds, which are fixed once computed.
 */
class ConsentManager(
  private val sharedPreferences: SharedPreferences,
  private val vendorRepository: ConsentVendorRegistry,
  private val configurationRepository: ConfigurationRepository,
  private val tcfRepository: ConsentStringStore,
  private val languagesHelper: LocalizedTexts
) {

  /**
   * Computed during construction, before init runs, because property initializers execute in
   * declaration order. computeCustomPurposes also marks these purposes essential in the registry
   * as a side effect.
   */
  private val customPurposes: Set<Purpose> = computeCustomPurposes(configurationRepository, vendorRepository)

  /**
   * Ids of the custom purposes. Every is-essential check in this class goes through this set, so
   * it drives getPurposeStatus, removeEssentialPurposes and the vendor status shortcuts.
   */
  val essentialPurposeIds: Set<String> by lazy {
    customPurposes.mapTo(mutableSetOf()) { it.id }
  }

  /**
   * Created on first use; for a fresh token that happens inside init, through resetConsentToken
   * and saveConsent.
   */
  val googleConsentHelper: GoogleAdditionalConsentHelper by lazy {
    GoogleAdditionalConsentHelper(configurationRepository, vendorRepository)
  }

  /**
   * Assigned in init, either from loadToken or by resetConsentToken, and only methods of this
   * class replace it.
   */
  lateinit var consentToken: ConsentToken
    private set

  /**
   * Any exception in the try, whether from configuration, parsing, version mismatch or staleness,
   * lands in the catch, which installs and saves a fresh token. storeTcfOnce comes after the
   * assignment because it reads consentToken.
   */
  init {
    try {
      val appConfiguration = configurationRepository.getAppConfiguration()
      this.consentToken = loadToken(
        tcfRepository.version,
        appConfiguration.user.date,
        appConfiguration.app.getMaxAgeSeconds(),
        appConfiguration.app.browserCacheDuration
      )
      // On the success path the restored token's TC string is written, but only if the flag has
      // not been set yet.
      storeTcfOnce(true)
    } catch (e: Exception) {
      resetConsentToken()
      // resetConsentToken already wrote the TC string through saveConsent, so this call only sets
      // the flag when it is still unset.
      storeTcfOnce(false)
    }
  }

  /**
   * Resolves essential ids back to Purpose objects; ids the registry cannot find are dropped.
   */
  private fun getStoredPurposes(): Set<Purpose> = essentialPurposeIds.mapNotNull { vendorRepository.findPurpose(it) }.toSet()

  private fun storeGoogleConsent() {
    try {
      // Failures are logged and swallowed, so saveConsent still completes after the token and TC
      // string were written.
      googleConsentHelper.updateAdditionalConsent(sharedPreferences, this)
    } catch (e: Exception) {
      Log.e("Unable to store Google additional consent information to device", e)
    }
  }

  /**
   * Builds a copy whose legitimate-interest sets are filled in: every registry purpose or vendor
   * not disabled for legitimate interest in token is passed as enabled. Example: registry purposes
   * {a, b, c} with b disabled for legitimate interest gives enabled {a, c} and disabled {b}.
   * Consent sets pass through unchanged, and the update is applied to the result of copyToken, not
   * to token.
   */
  private fun rebuildToken(token: ConsentToken): ConsentToken {
    val purposesTokenSettings = vendorRepository.purposes
    val vendorsTokenSettings = vendorRepository.vendors
    val legIntPurposesTokenSettings: Set<Purpose> = purposesTokenSettings.subtract(token.disabledLegitimatePurposes.values.toSet())
    val legIntVendorsTokenSettings = vendorsTokenSettings.subtract(token.disabledLegitimateVendors.values.toSet())
    val updatedToken = token.copyToken()
    updatedToken.updateConsent(
      token.enabledPurposes.values.toSet(),
      token.disabledPurposes.values.toSet(),
      legIntPurposesTokenSettings,
      token.disabledLegitimatePurposes.values.toSet(),
      token.enabledVendors.values.toSet(),
      token.disabledVendors.values.toSet(),
      legIntVendorsTokenSettings,
      token.disabledLegitimateVendors.values.toSet()
    )
    return updatedToken
  }

  /**
   * Keeps only registry purposes whose id appears both in customPurposes2 and among the ids of
   * customPurposes. An empty customPurposes2 returns early without touching the registry. Example:
   * customPurposes2 {x, y}, customPurposes ids {y, z} and registry {x, y} give {y}.
   */
  private fun computeCustomPurposes(
    configurationRepository: ConfigurationRepository,
    vendorRepository: ConsentVendorRegistry
  ): Set<Purpose> {
    val customPurposeIds = configurationRepository.getAppConfiguration().app.customPurposes2.toSet()
    if (customPurposeIds.isEmpty()) {
      return emptySet()
    }
    val customPurposeIdsFromConfig = configurationRepository.getAppConfiguration().app.customPurposes.map { it.id
    }
    val customPurposes = vendorRepository.purposes.filterTo(mutableSetOf()) {
        purpose ->
      customPurposeIds.contains(purpose.id) && customPurposeIdsFromConfig.contains(purpose.id)
    }
    // Side effect on the shared registry: the kept purposes are flagged essential there.
    vendorRepository.markEssential(customPurposes)
    return customPurposes
  }

  /**
   * Store the TCF consent string to the device.
   *
   * @param token Didomi Consent Token.
   */
  private fun storeTcfConsent(
    preferences: SharedPreferences,
    token: ConsentToken,
    consentConfig: ConsentConfig,
    restrictions: List<PublisherRestriction>,
    languageCode: String
  ) {
    try {
      // Write failures are logged, never thrown, so callers such as saveConsent and init carry on.
      tcfRepository.writeConsent(
        preferences,
        consentConfig.tcfPolicyVersion,
        consentConfig.version,
        token,
        configurationRepository.getAppConfiguration(),
        consentConfig,
        restrictions,
        languageCode
      )
    } catch (e: Exception) {
      Log.e("Unable to store TCF consent information to device", e)
    }
  }

  /**
   * Save the consent token to device.
   */
  private fun saveToken(token: ConsentToken, preferences: SharedPreferences) {
    try {
      // Stored as JSON under DIDOMI_TOKEN, the same key loadToken reads; apply writes
      // asynchronously.
      val jsonString = token.toJson().toString()
      preferences.edit().putString(DIDOMI_TOKEN, jsonString).apply()
    } catch (e: Exception) {
      Log.e("Unable to save the Didomi token to shared preferences", e)
    }
  }

  /**
   * The body runs only while the boolean under KEY_DIDOMI_IAB_TIMESTAMP_GRANULARITY_DAYS is false
   * and then sets it to true. Instances sharing these preferences therefore run it once until the
   * key is cleared. With storeConsent false it only sets the flag.
   */
  private fun storeTcfOnce(storeConsent: Boolean) {
    if (!sharedPreferences.getBoolean(KEY_DIDOMI_IAB_TIMESTAMP_GRANULARITY_DAYS, false)) {
      if (storeConsent) {
        storeTcfConsent(
          preferences = sharedPreferences,
          token = consentToken,
          consentConfig = configurationRepository.getIabVendorsConfig(),
          restrictions = vendorRepository.dataCategories,
          languageCode = languagesHelper.languageCode
        )
      }
      sharedPreferences.edit().putBoolean(KEY_DIDOMI_IAB_TIMESTAMP_GRANULARITY_DAYS, true).apply()
    }
  }

  /**
   * Checks whether a consent token is expired or not.
   */
  private fun isTokenStale(token: ConsentToken, date: Date?, maxAgeInSeconds: Long, durationInSeconds: Long): Boolean = false ||
    (
      date != null &&
        token.updated.before(date)
      ) ||
    ((TimeUtils.instance.currentTimeMillis() - token.updated.time) / 1000).let { timeDifferenceInSeconds ->
      (timeDifferenceInSeconds > maxAgeInSeconds) ||
        ((1 <= durationInSeconds) && (durationInSeconds < timeDifferenceInSeconds) && token.isValid())
    }

  /**
   * Collects ids from either set that are essential and logs one error per id; an id present in
   * both sets is logged once because the sets merge. Null sets are skipped. This method only logs:
   * the purposes themselves are dropped later by removeEssentialPurposes in updateConsent.
   */
  private fun logEssentialPurposeErrors(enabledPurposes: Set<String>?, disabledPurposes: Set<String>?) {
    val enabledEssentialPurposes = mutableSetOf<String>()
    val disabledEssentialPurposes = mutableSetOf<String>()
    val duplicatePurposes = mutableSetOf<String>()

    enabledPurposes?.forEach {
      if (isEssentialPurpose(it)) {
        enabledEssentialPurposes.add(it)
      }
    }
    disabledPurposes?.forEach {
      if (isEssentialPurpose(it)) {
        disabledEssentialPurposes.add(it)
      }
    }

    duplicatePurposes.addAll(enabledEssentialPurposes)
    duplicatePurposes.addAll(disabledEssentialPurposes)
    duplicatePurposes.forEach { Log.e("Cannot set consent status for essential purpose $it") }
  }

  /**
   * Union of the token's enabled purposes and the essential purposes the registry knows; toSet
   * removes duplicates.
   */
  fun getAllEnabledPurposes(): Set<Purpose> = consentToken.enabledPurposes.values.plus(getStoredPurposes()).toSet()

  /**
   * Checks run in order. An unknown vendor id, or findVendor returning null through the elvis,
   * gives UNKNOWN. An essential-only vendor gives ENABLE, and so does the
   * legitimate-interest-always-enabled flag. Only an explicit DISABLE in the token gives DISABLE,
   * so an unset token entry reads as ENABLE.
   */
  fun getVendorConsentStatus(vendorId: String): ConsentStatus = run { when {
    !vendorRepository.vendorsById.containsVendorKey(vendorId) -> ConsentStatus.UNKNOWN
    vendorRepository.findVendor(vendorId)?.hasOnlyEssentialPurposes() ?: return ConsentStatus.UNKNOWN -> ConsentStatus.ENABLE
    configurationRepository.isLegIntAlwaysEnabled() -> ConsentStatus.ENABLE
    consentToken.getVendorConsent(vendorId) == ConsentStatus.DISABLE -> ConsentStatus.DISABLE
    else -> ConsentStatus.ENABLE
  } }

  /**
   * Read from preferences, where storeGoogleConsent wrote it, not from the token.
   */
  fun getGoogleAdditionalConsent(): String? = googleConsentHelper.getAdditionalConsentString(sharedPreferences)

  fun getVendorLegIntStatus(vendorId: String): ConsentStatus {
    // Vendors missing from the registry give UNKNOWN before any other rule applies.
    val vendor = vendorRepository.findVendor(vendorId) ?: return ConsentStatus.UNKNOWN
    return when {
      // A vendor with only essential purposes is always enabled; otherwise a legitimate-interest
      // DISABLE in the token wins.
      // After that, a single disabled legitimate-interest purpose disables the vendor.
      vendor.hasOnlyEssentialPurposes() -> ConsentStatus.ENABLE
      consentToken.getVendorLegIntStatusOf(vendor) == ConsentStatus.DISABLE -> ConsentStatus.DISABLE
      // Each purpose goes through getLegIntPurposeStatus, so essential purposes or the
      // always-enabled flag never disable the vendor here. An unknown purpose id yields UNKNOWN,
      // which does not count as DISABLE.
      vendor.legIntPurposeIds.any {
        getLegIntPurposeStatus(it) == ConsentStatus.DISABLE
      } -> ConsentStatus.DISABLE
      else -> ConsentStatus.ENABLE
    }
  }

  /**
   * Is purpose considered essential
   */
  fun isEssentialPurpose(purposeId: String): Boolean = essentialPurposeIds.contains(purposeId)

  /**
   * Null when IAB vendors are inactive in the app configuration; otherwise the repository's TCF
   * version.
   */
  fun getTcfVersionOrNull(): Int? = when (configurationRepository.getAppConfiguration().app.vendors.iab.isActive) {
    true -> tcfRepository.version
    false -> null
  }

  /**
   * True when the token holds any consent purpose or vendor, enabled or disabled, or any
   * legitimate-interest purpose entry. saveUpdatedConsent uses this to detect a token with no
   * choices yet.
   */
  fun hasAnyConsent(): Boolean = consentToken.disabledConsentVendorIds().isNotEmpty() ||
    consentToken.disabledConsentPurposeIds().isNotEmpty() ||
    consentToken.enabledConsentPurposeIds().isNotEmpty() ||
    consentToken.enabledConsentVendorIds().isNotEmpty() ||
    consentToken.enabledLegitimatePurposes.isNotEmpty() ||
    consentToken.disabledLegitimatePurposes.isNotEmpty()

  /**
   * Checks whether a consent token is expired or not according to configuration.
   *
   */
  fun isConsentExpired(): Boolean = TimeUtils.instance.daysSince(consentToken.updated) >= configurationRepository.getAppConfiguration().notice.daysBeforeShowingAgain

  /**
   * Reset consent token and date.
   */
  fun resetConsentToken() {
    // The new token is stamped with now and saved at once, which also rewrites the TC string and
    // the Google consent.
    consentToken = ConsentToken(TimeUtils.instance.now())
    saveConsent()
  }

  /**
   * Save consent to storage.
   */
  fun saveConsent() {
    // The version is stamped before saving so that a later loadToken against the same repository
    // version accepts the token.
    consentToken.tcfVersion = tcfRepository.version
    saveToken(consentToken, sharedPreferences)

    // Also store the TC string to the device
    storeTcfConsent(
      preferences = sharedPreferences,
      token = consentToken,
      consentConfig = configurationRepository.getIabVendorsConfig(),
      restrictions = vendorRepository.dataCategories,
      languageCode = languagesHelper.languageCode
    )

    // And the Google additional consent
    storeGoogleConsent()
  }

  /**
   * Acts only when the token has no choices yet. It then writes the TC string of a rebuilt copy in
   * which every legitimate-interest purpose and vendor not disabled counts as enabled.
   * consentToken and its saved JSON are left unchanged.
   */
  fun saveUpdatedConsent() {
    if (hasAnyConsent()) {
      return
    }
    val token: ConsentToken = rebuildToken(
      token = consentToken
    )

    // No consent given yet: store the TC string of the rebuilt token
    storeTcfConsent(
      preferences = sharedPreferences,
      token = token,
      consentConfig = configurationRepository.getIabVendorsConfig(),
      restrictions = vendorRepository.dataCategories,
      languageCode = languagesHelper.languageCode
    )
  }

  /**
   * Get Purpose consent status.
   */
  fun getPurposeStatus(purposeId: String): ConsentStatus = when (isEssentialPurpose(purposeId)) {
    // Essential purposes report ENABLE whatever the token holds.
    true -> ConsentStatus.ENABLE
    false -> consentToken.getPurposeStatusFromToken(purposeId)
  }

  /**
   * Load the consent token from device.
   *
   * @param version Consent version we should comply with. If not matching, token will be rejected.
   * @param updateDate Last consent update should be after this date. Old ones will be rejected.
   * @param maxAgeSeconds Maximum age (in seconds) to restore a token from the device storage.
   * @param durationSeconds Duration (in seconds) used to reject some tokens restored from the device storage.
   */
  fun loadToken(version: Int, updateDate: Date?, maxAgeSeconds: Long, durationSeconds: Long): ConsentToken {
    // A missing entry passes null to the parser; any parse failure is caught below.
    val tokenString = sharedPreferences.getString(DIDOMI_TOKEN, null)

    val token = try {
      ConsentTokenParser.parse(tokenString, vendorRepository)
    } catch (e: Exception) {
      // The parser's exception is replaced by this message. Any exception thrown from this method
      // sends init to resetConsentToken.
      throw Exception("Could not load the Didomi token from shared preferences")
    }

    // Check the token is for the right version of the consent
    if (token.tcfVersion != version) {
      // Example: a token saved with version 1 while the repository reports 2 is rejected here.
      throw Exception("Invalid TCF version from token")
    }

    // Reject the token if older than its expiry date
    if (isTokenStale(token, updateDate, maxAgeSeconds, durationSeconds)) {
      // Stale means one of three things: updated before updateDate; older in whole seconds than
      // maxAgeSeconds; or, when durationSeconds is at least 1, older than durationSeconds while
      // token.isValid() is true. Example: updated 40 s ago, maxAge 3600, duration 30 and a valid
      // token means rejection; with duration 0 that last check is skipped.
      throw Exception("Consent from shared preferences is older than allowed by configuration")
    }

    return token
  }

  /**
   * Returns the TCF consent string stored on the device.
   */
  fun getTcfString(): String = tcfRepository.readConsentString(sharedPreferences).orEmpty()

  /**
   * Null input gives an empty set. Example: {p1, e1} with e1 essential gives {p1}.
   */
  fun removeEssentialPurposes(purposes: Set<Purpose>?): Set<Purpose> = purposes
    ?.filterNotTo(mutableSetOf()) {
    isEssentialPurpose(it.id)
  }.orEmpty()

  /**
   * Changes only the in-memory token; the date is persisted at the next saveConsent.
   */
  fun setLastSyncDate(date: Date?) {
    consentToken.lastSyncDate = date
  }

  /**
   * Essential purposes never count as unknown, because getPurposeStatus reports them enabled.
   * Empty sets give true.
   */
  fun areAllConsentsKnown(purposes: Set<Purpose>, vendors: Set<Vendor>): Boolean {
    // Invalid only if we find an unknown purpose/vendor, we expect all purposes
    // and vendors to have a consent status
    return purposes.none { getPurposeStatus(it.id) == ConsentStatus.UNKNOWN } &&
      vendors.none { consentToken.getVendorStatusOf(it) == ConsentStatus.UNKNOWN }
  }

  /**
   * Essential purposes are stripped from all four purpose sets before the token sees them, while
   * vendor sets pass through as given. The token's updateConsent reports whether anything changed.
   * Only then is the update time refreshed and everything persisted, so an update that changes
   * nothing writes nothing.
   */
  fun updateConsent(
    enabledConsentPurposes: Set<Purpose>?,
    disabledConsentPurposes: Set<Purpose>?,
    enabledLegIntPurposes: Set<Purpose>?,
    disabledLegIntPurposes: Set<Purpose>?,
    enabledConsentVendors: Set<Vendor>?,
    disabledConsentVendors: Set<Vendor>?,
    enabledLegIntVendors: Set<Vendor>?,
    disabledLegIntVendors: Set<Vendor>?
  ): Boolean {
    // These local vals shadow the nullable parameters, so the token receives non-null sets.
    val enabledConsentPurposes = removeEssentialPurposes(enabledConsentPurposes)
    val disabledConsentPurposes = removeEssentialPurposes(disabledConsentPurposes)
    val enabledLegIntPurposes = removeEssentialPurposes(enabledLegIntPurposes)
    val disabledLegIntPurposes = removeEssentialPurposes(disabledLegIntPurposes)

    return consentToken.updateConsent(
      enabledConsentPurposes,
      disabledConsentPurposes,
      enabledLegIntPurposes,
      disabledLegIntPurposes,
      enabledConsentVendors,
      disabledConsentVendors,
      enabledLegIntVendors,
      disabledLegIntVendors
    ).also { changed ->
      if (changed) {
        // Update the consent token update time
        consentToken.updated = TimeUtils.instance.now()

        // And save the consent status
        saveConsent()
      }
    }
  }

  /**
   * Synchronized on this instance, so concurrent callers cannot interleave between the snapshot,
   * the update and the events. The previous ids must be read before updateConsent, because
   * updateConsent changes consentToken.
   */
  @Synchronized
  fun updateConsentAndNotify(
    enabledConsentPurposes: Set<Purpose>?,
    disabledConsentPurposes: Set<Purpose>?,
    enabledLegIntPurposes: Set<Purpose>?,
    disabledLegIntPurposes: Set<Purpose>?,
    enabledConsentVendors: Set<Vendor>?,
    disabledConsentVendors: Set<Vendor>?,
    enabledLegIntVendors: Set<Vendor>?,
    disabledLegIntVendors: Set<Vendor>?,
    sendApiEvent: Boolean,
    eventAction: String?,
    apiEventsRepository: ApiEventQueue,
    eventsRepository: EventDispatcher
  ): Boolean {
    // Get current consent status
    val previousEnabledConsentPurposes = consentToken.enabledConsentPurposeIds()
    val previousDisabledConsentPurposes = consentToken.disabledConsentPurposeIds()
    val previousEnabledLegIntPurposes = consentToken.enabledLegIntPurposeIds()
    val previousDisabledLegIntPurposes = consentToken.disabledLegIntPurposeIds()
    val previousEnabledConsentVendors = consentToken.enabledConsentVendorIds()
    val previousDisabledConsentVendors = consentToken.disabledConsentVendorIds()
    val previousEnabledLegIntVendors = consentToken.enabledLegIntVendorIds()
    val previousDisabledLegIntVendors = consentToken.disabledLegIntVendorIds()

    return updateConsent(
      enabledConsentPurposes,
      disabledConsentPurposes,
      enabledLegIntPurposes,
      disabledLegIntPurposes,
      enabledConsentVendors,
      disabledConsentVendors,
      enabledLegIntVendors,
      disabledLegIntVendors
    ).also { changed ->
      if (changed) {
        // Broadcast a consent change
        eventsRepository.publish(ConsentChangedEvent())

        // Filtered again because updateConsent's filtering stays local to it; the API event
        // reports the same purpose sets the token received.
        val enabledConsentPurposesFiltered = removeEssentialPurposes(enabledConsentPurposes)
        val disabledConsentPurposesFiltered = removeEssentialPurposes(disabledConsentPurposes)
        val enabledLegIntPurposesFiltered = removeEssentialPurposes(enabledLegIntPurposes)
        val disabledLegIntPurposesFiltered = removeEssentialPurposes(disabledLegIntPurposes)

        // ConsentChangedEvent is published on every change, but the API is notified only when
        // sendApiEvent is true and eventAction is non-null.
        if (sendApiEvent && eventAction != null) {
          // Track the consents granted through UI to the API
          apiEventsRepository.trackConsentGiven(
            enabledConsentPurposesFiltered.toPurposeIds(),
            disabledConsentPurposesFiltered.toPurposeIds(),
            enabledLegIntPurposesFiltered.toPurposeIds(),
            disabledLegIntPurposesFiltered.toPurposeIds(),
            enabledConsentVendors.toIdSet(),
            disabledConsentVendors.toIdSet(),
            enabledLegIntVendors.toIdSet(),
            disabledLegIntVendors.toIdSet(),
            previousEnabledConsentPurposes,
            previousDisabledConsentPurposes,
            previousEnabledLegIntPurposes,
            previousDisabledLegIntPurposes,
            previousEnabledConsentVendors,
            previousDisabledConsentVendors,
            previousEnabledLegIntVendors,
            previousDisabledLegIntVendors,
            eventAction
          )
        }
      }
    }
  }

  /**
   * Maps the id sets in parameters to registry objects, treating a null set as empty, then
   * delegates to updateConsentAndNotify. Essential ids are logged first and then dropped during
   * the update.
   */
  fun updateConsentFromParameters(
    parameters: UserStatusParameters,
    apiEventsRepository: ApiEventQueue,
    eventsRepository: EventDispatcher
  ): Boolean {
    logEssentialPurposeErrors(parameters.enabledConsentPurposeIds, parameters.disabledConsentPurposeIds)

    val enabledConsentPurposes = vendorRepository.purposesByIds(parameters.enabledConsentPurposeIds ?: emptySet())
    val disabledConsentPurposes = vendorRepository.purposesByIds(parameters.disabledConsentPurposeIds ?: emptySet())
    val enabledLegIntPurposes = vendorRepository.purposesByIds(parameters.enabledLIPurposeIds ?: emptySet())
    val disabledLegIntPurposes = vendorRepository.purposesByIds(parameters.disabledLIPurposeIds ?: emptySet())
    val enabledConsentVendors = vendorRepository.vendorsByIds(parameters.enabledConsentVendorIds ?: emptySet())
    val disabledConsentVendors = vendorRepository.vendorsByIds(parameters.disabledConsentVendorIds ?: emptySet())
    val enabledLegIntVendors = vendorRepository.vendorsByIds(parameters.enabledLIVendorIds ?: emptySet())
    val disabledLegIntVendors = vendorRepository.vendorsByIds(parameters.disabledLIVendorIds ?: emptySet())

    return updateConsentAndNotify(
      enabledConsentPurposes,
      disabledConsentPurposes,
      enabledLegIntPurposes,
      disabledLegIntPurposes,
      enabledConsentVendors,
      disabledConsentVendors,
      enabledLegIntVendors,
      disabledLegIntVendors,
      parameters.sendAPIEvent,
      parameters.eventAction,
      apiEventsRepository,
      eventsRepository
    )
  }

  /**
   * Applies one on/off decision per category to its whole set: each set goes entirely to the
   * enabled side or entirely to the disabled side. Example: enableConsentPurposes false puts every
   * consent purpose in the disabled set and passes an empty enabled set.
   */
  fun updateConsentForTypes(
    enableConsentPurposes: Boolean,
    enableLegIntPurposes: Boolean,
    enableConsentVendors: Boolean,
    enableLegIntVendors: Boolean,
    eventAction: String?,
    apiEventsRepository: ApiEventQueue,
    eventsRepository: EventDispatcher
  ): Boolean {
    // When legitimate interest is not supported, consent covers all registry purposes and vendors.
    // Both legitimate-interest sets are then empty, so their flags have no effect.
    val consentPurposes = when (configurationRepository.isLegIntSupported()) {
      true -> vendorRepository.consentNotEssentialPurposes()
      false -> vendorRepository.purposes
    }
    val legIntPurposes = when (configurationRepository.isLegIntSupported()) {
      true -> vendorRepository.legitimateInterestPurposes()
      false -> emptySet()
    }
    val consentVendors = when (configurationRepository.isLegIntSupported()) {
      true -> vendorRepository.vendorsWithPurposes()
      false -> vendorRepository.vendors
    }
    val legIntVendors = when (configurationRepository.isLegIntSupported()) {
      true -> vendorRepository.vendorsWithLegIntPurposes()
      false -> emptySet()
    }

    // Compute the new consent status of purposes and vendors
    return updateConsentAndNotify(
      if (enableConsentPurposes) consentPurposes else emptySet(),
      if (enableConsentPurposes) emptySet() else consentPurposes,
      if (enableLegIntPurposes) legIntPurposes else emptySet(),
      if (enableLegIntPurposes) emptySet() else legIntPurposes,
      if (enableConsentVendors) consentVendors else emptySet(),
      if (enableConsentVendors) emptySet() else consentVendors,
      if (enableLegIntVendors) legIntVendors else emptySet(),
      if (enableLegIntVendors) emptySet() else legIntVendors,
      sendApiEvent = true,
      eventAction,
      apiEventsRepository,
      eventsRepository
    )
  }

  /**
   * Essential-only vendors are enabled; every other vendor gets the token's answer, which may be
   * UNKNOWN.
   */
  fun getVendorStatus(vendorId: String): ConsentStatus {
    val vendor = vendorRepository.findVendor(vendorId) ?: return ConsentStatus.UNKNOWN
    return when {
      vendor.hasOnlyEssentialPurposes() -> ConsentStatus.ENABLE
      else -> consentToken.getVendorConsentFromToken(vendorId)
    }
  }

  /**
   * getLegIntPurposeStatus gives UNKNOWN only for a purpose the registry cannot find, so the
   * purpose check fails only on unknown ids. Vendors depend on the token.
   */
  fun areAllLegIntsKnown(purposes: Set<Purpose>, vendors: Set<Vendor>): Boolean {
    // Invalid only if we find an unknown purpose/vendor, we expect all purposes
    // and vendors to have a legitimate interest status
    return (
      purposes.none { getLegIntPurposeStatus(it.id) == ConsentStatus.UNKNOWN } &&
        vendors.none { consentToken.getVendorLegIntStatusOf(it) == ConsentStatus.UNKNOWN }
      )
  }

  /**
   * Gives DISABLE unless the token enables the vendor and every one of its purposes reports
   * ENABLE; a token UNKNOWN also counts as DISABLE. Example: a vendor with purposes {a, e}, where
   * e is essential and a is disabled, gives DISABLE.
   */
  fun getVendorPurposesStatus(vendorId: String): ConsentStatus {
    val vendor = vendorRepository.findVendor(vendorId) ?: return ConsentStatus.UNKNOWN
    return when {
      vendor.hasOnlyEssentialPurposes() -> ConsentStatus.ENABLE
      consentToken.getVendorConsentFromToken(vendorId) != ConsentStatus.ENABLE -> ConsentStatus.DISABLE

      else -> vendor
        .purposeIds
        .firstOrNull { purpose -> getPurposeStatus(purpose) != ConsentStatus.ENABLE }
        ?.let { ConsentStatus.DISABLE }
        ?: ConsentStatus.ENABLE
    }
  }

  /**
   * The token's enabled consent purpose ids plus the essential ids.
   */
  fun getAllEssentialPurposeIds(): Set<String> = consentToken.enabledConsentPurposeIds().plus(essentialPurposeIds)

  /**
   * Checks run in order. An unknown purpose gives UNKNOWN. The always-enabled flag or an essential
   * purpose gives ENABLE. Only an explicit token DISABLE gives DISABLE, so an unset entry reads as
   * ENABLE.
   */
  fun getLegIntPurposeStatus(purposeId: String): ConsentStatus {
    vendorRepository.findPurpose(purposeId) ?: return ConsentStatus.UNKNOWN
    return when {
      configurationRepository.isLegIntAlwaysEnabled() || isEssentialPurpose(purposeId) -> ConsentStatus.ENABLE
      consentToken.getPurposeLegIntStatus(purposeId) == ConsentStatus.DISABLE -> ConsentStatus.DISABLE
      else -> ConsentStatus.ENABLE
    }
  }

  /**
   * Preference keys shared by saveToken, loadToken and storeTcfOnce; renaming one leaves existing
   * stored values unreachable.
   */
  companion object {
    // Keys used for storage in shared preferences
    private const val DIDOMI_TOKEN = "Didomi_Token"
    private const val KEY_DIDOMI_IAB_TIMESTAMP_GRANULARITY_DAYS = "Didomi_IAB_Timestamp_granularity_days"
  }
}
