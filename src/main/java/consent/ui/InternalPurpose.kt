/*
 * Gson-mapped purpose record; every field is nullable and defaults to null, so missing JSON keys
 * stay null.
 */
package consent.ui

import com.google.gson.annotations.SerializedName

data class InternalPurpose(
    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("iabId")
    val iabId: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("descriptionLegal")
    val descriptionLegal: String? = null,

    @Transient
    val isSpecialFeature: Boolean? = null
)
