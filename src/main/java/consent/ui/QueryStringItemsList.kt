package consent.ui

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Enabled and disabled query string items lists.
 * @param[enabledList] The query string enabled items list
 * @param[disabledList] The query string disabled items list
 */
data class QueryStringItemsList(
    @field:SerializedName("enabled")
    private val enabledList: JsonArray,
    @field:SerializedName("disabled")
    private val disabledList: JsonArray
)
