// Stand-in for io.didomi.sdk.purpose.common.model.PurposeCategory of the consent SDK (not served by the Maven
// registry): an entry of the preferences' "categories" list in the app configuration.
package io.didomi.sdk.purpose.common.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Either a purpose (purposeId set, no id) or a category (id set) grouping purposes as its children. Name and
 * description are texts by language. Parcelable, so a category detail screen can take it as an argument.
 */
@Parcelize
data class PurposeCategory(
    val id: String = "",
    val purposeId: String = "",
    val icon: String = "",
    val name: Map<String, String> = emptyMap(),
    val description: Map<String, String> = emptyMap(),
    val children: MutableList<PurposeCategory> = mutableListOf(),
    @SerializedName("type") val typeAsString: String? = null
) : Parcelable {
    enum class Type(val value: String) {
        Purpose("purpose"),
        Category("category"),
        Unknown("unknown");

        companion object {
            /** The type named by the string; a missing or unknown one is Unknown. */
            @JvmStatic
            fun fromString(value: String?): Type = values().firstOrNull { it.value == value } ?: Unknown
        }
    }

    fun getCategoryType(): Type = Type.fromString(typeAsString)
}
