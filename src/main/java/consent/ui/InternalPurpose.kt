package consent.ui

import com.google.gson.annotations.SerializedName

/**
 * isSpecialFeature is marked transient and has no serialized key, unlike the other fields.
 */
data class InternalPurpose(
    @field:c_2("id")
    val id: String? = null,

    @field:c_2("iabId")
    val iabId: String? = null,

    @field:c_2("name")
    val name: String? = null,

    @field:c_2("description")
    val description: String? = null,

    @field:c_2("descriptionLegal")
    val descriptionLegal: String? = null,

    @Transient
    val isSpecialFeature: Boolean? = null
)
