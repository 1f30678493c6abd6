/*
 * Declares the read-only shape of consent configuration: purposes, special features, purpose ids,
 * vendors, editable name lookups and a Languages block that Gson reads from JSON.
 */
package consent.ui

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

interface ConsentConfig2 {
    val purposes: List<Purpose>
    val specialFeatures: List<SpecialFeature>
    val purposeIds: List<String>
    val languages: Languages
    val purposeNames: MutableMap<String, String>
    val specialFeatureNames: MutableMap<String, String>
    val vendors: List<Vendor>

    /**
     * The JSON key default fills defaultLanguage, which is en when the object is built in Kotlin
     * without it; the other two fields start empty.
     */
    data class Languages(
            @SerializedName("available") val available: Set<String> = emptySet(),
            @SerializedName("default") val defaultLanguage: String = "en",
            @SerializedName("defaultCountries") val defaultCountries: Map<String, String> = emptyMap()
    )
}
