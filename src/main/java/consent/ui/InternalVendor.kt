package consent.ui

import io.didomi.sdk.models.VendorNamespaces
import w7.c_2

/**
 * Every field is nullable with a null default, so an instance can be built from any subset of
 * keys, and readers must handle null for each.
 */
internal data class InternalVendor(
  @c_2("id")
  val id: String? = null,
  @c_2("iabId")
  val iabId: String? = null,
  @c_2("name")
  val name: String? = null,
  @c_2("policyUrl")
  val privacyPolicyUrl: String? = null,
  @c_2("namespace")
  val namespace: String? = null,
  @c_2("namespaces")
  val namespaces: VendorNamespaces? = null,
  @c_2(value = "purposes", alternate = ["purposeIds"])
  val purposeIds: List<String>? = null,
  @c_2("flexiblePurposes")
  val flexiblePurposeIds: List<String>? = null,
  @c_2("specialPurposes")
  val specialPurposeIds: List<String>? = null,
  @c_2(value = "legIntPurposes", alternate = ["legIntPurposeIds"])
  val legIntPurposeIds: List<String>? = null,
  @c_2("features")
  val featureIds: List<String>? = null,
  @c_2("specialFeatures")
  val specialFeatureIds: List<String>? = null,
  @c_2("cookieMaxAgeSeconds")
  val cookieMaxAgeSeconds: Long? = null,
  @c_2("usesNonCookieAccess")
  val usesNonCookieAccess: Boolean? = null,
  @c_2("deviceStorageDisclosureUrl")
  val deviceStorageDisclosureUrl: String? = null,
  // Not part of the serialized form.
  @Transient
  val essentialPurposeIds: List<String>? = null,
)
