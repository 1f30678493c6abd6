package consent.ui

import com.google.gson.annotations.SerializedName

/**
 * Serialized under the keys consent and legitimate_interest through SerializedName.
 */
data class QueryStringStatus(
    @field:SerializedName("consent")
    private val consent: QueryStringItemsList,
    @field:SerializedName("legitimate_interest")
    private val legInt: QueryStringItemsList
)
