/*
 * Holds a type and an optional domain, both mapped by Gson.
 */
package consent.ui

import com.google.gson.annotations.SerializedName

data class QueryStringSource(
    @SerializedName("type")
    private val type: String,
    @SerializedName("domain")
    private val domain: String?,
)
