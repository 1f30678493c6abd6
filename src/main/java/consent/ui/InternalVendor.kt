/*
 * Holds one vendor's data as read from JSON by Gson, one property per serialized key. Every
 * property is nullable with a null default, so a key missing from the input leaves its property
 * null.
 */
package consent.ui

import io.didomi.sdk.models.VendorNamespaces
import com.google.gson.annotations.SerializedName

/**
 * privacyPolicyUrl reads the key policyUrl. purposeIds and legIntPurposeIds also accept the
 * alternate keys purposeIds and legIntPurposeIds.
 */
data class InternalVendor(
  @SerializedName("id")
  val id: String? = null,
  @SerializedName("iabId")
  val iabId: String? = null,
  @SerializedName("name")
  val name: String? = null,
  @SerializedName("policyUrl")
  val privacyPolicyUrl: String? = null,
  @SerializedName("namespace")
  val namespace: String? = null,
  @SerializedName("namespaces")
  val namespaces: VendorNamespaces? = null,
  @SerializedName(value = "purposes", alternate = ["purposeIds"])
  val purposeIds: List<String>? = null,
  @SerializedName("flexiblePurposes")
  val flexiblePurposeIds: List<String>? = null,
  @SerializedName("specialPurposes")
  val specialPurposeIds: List<String>? = null,
  @SerializedName(value = "legIntPurposes", alternate = ["legIntPurposeIds"])
  val legIntPurposeIds: List<String>? = null,
  @SerializedName("features")
  val featureIds: List<String>? = null,
  @SerializedName("specialFeatures")
  val specialFeatureIds: List<String>? = null,
  @SerializedName("cookieMaxAgeSeconds")
  val cookieMaxAgeSeconds: Long? = null,
  @SerializedName("usesNonCookieAccess")
  val usesNonCookieAccess: Boolean? = null,
  @SerializedName("deviceStorageDisclosureUrl")
  val deviceStorageDisclosureUrl: String? = null,
  // Not part of the serialized form.
  @Transient
  val essentialPurposeIds: List<String>? = null,
)
