/*
 * Derives settings from the configuration model through extension properties and functions.
 * Durations fall back when missing, non-numeric or not positive. Custom vendor ids get a "c:"
 * prefix, and notice fields map to deny-button styles and a position.
 */
package consent.ui

import consent.config.AppConfiguration
import io.didomi.sdk.Vendor
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Date
import java.util.Locale

// Defaults to 366 days in seconds.
fun AppConfiguration.App.getMaxAgeSeconds(): Long {
    // A number is truncated by toLong, and a string goes through parseLeadingLong with the default
    // as its fallback. Any other type, including null, takes the default.
    val seconds = when (consentDuration) {
        is Number -> consentDuration.toLong()
        is String -> parseLeadingLong(consentDuration, 31622400L)
        else -> 31622400L
    }
    // Zero and negative results, e.g. a configured -5, also end at the default.
    return if (seconds > 0) seconds else 31622400L
}

val AppConfiguration.Theme.label get() = ColorUtils.textColorFor(color)

val AppConfiguration.User.date: Date?
    get() {
        // A null or blank cut-off means no date.
        if (ignoreConsentBeforeAsString.isNullOrBlank()) return null
        val timeUtils = TimeUtils.instance
        val date = timeUtils.parseIsoDate(ignoreConsentBeforeAsString)
        // A cut-off not yet reached is ignored, so only a past date is returned.
        if (!timeUtils.isPast(date)) return null
        return date
    }

fun getPurposeCategories(preferences: AppConfiguration.Preferences): List<PurposeCategory> = preferences.purposeCategories.toMutableList().removeDuplicates()

val AppConfiguration.App.Vendors.vendors: Set<Vendor>
    get() = custom
    .map {
        // An id already starting with "c:" is kept as is. Others get the prefix and the "custom"
        // namespace, e.g. "abc" becomes "c:abc". toSet then drops equal vendors.
        val isCustom = it.id?.startsWith("c:") == true
        if (isCustom) it.toVendor()
        else it.copy(id = "c:" + it.id, namespace = "custom").toVendor()
    }
    .toSet()

val AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.dataCategory
    get() = AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType2.parse(
        restrictionType ?: ""
    )

val AppConfiguration.Notice.DenyOptions.statusFromCheck
    get() = AppConfiguration.Notice.DenyOptions.Button2.parse(buttonAsString)

val AppConfiguration.Notice.consentStatus
    get() = if (denyOptions != null) {
        denyOptions.statusFromCheck
    } else if (type == "optin" && !denyAsLink) {
        if (denyAsPrimary) AppConfiguration.Notice.DenyOptions.Button2.PRIMARY
        else AppConfiguration.Notice.DenyOptions.Button2.SECONDARY
    } else {
        AppConfiguration.Notice.DenyOptions.Button2.NONE
    }

val AppConfiguration.App.Vendors.IABVendors.isActive get() = enabled && initialized

fun AppConfiguration.App.Vendors.IABVendors.matchesId(id: Int) = version == id

/**
 * Upper-casing with the English locale keeps the result independent of the device locale.
 */
val AppConfiguration.App.language: String get() =
    if (HtmlSanitizer.instance.isValid(country)) country.uppercase(Locale.ENGLISH) else "AA"

val AppConfiguration.Notice.isEnabled get() = denyOptions?.cross ?: false

val AppConfiguration.App.browserCacheDuration: Long get() {
    val seconds = when (deniedConsentDuration) {
        is Number -> deniedConsentDuration.toLong()
        is String -> parseLeadingLong(deniedConsentDuration, -1)
        else -> -1L
    }
    // Unlike getMaxAgeSeconds, a missing or non-positive value yields -1 instead of a positive
    // default.
    return if (seconds > 0) seconds else -1
}

val AppConfiguration.Notice.isEnabledOrOptIn
    get() = denyOptions?.link ?: (denyAsLink && type == "optin")

val AppConfiguration.App.customPurposes2: List<String>
    get() = essentialPurposes.filter { p -> customPurposes.any { it.id == p } }

val AppConfiguration.Notice.noticePosition get() = AppConfiguration.Notice.Position.parse(positionAsString)
