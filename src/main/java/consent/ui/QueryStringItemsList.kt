package consent.ui

import com.google.gson.JsonArray
import serialization.ConfigKey

/**
 * Enabled and disabled query string items lists.
 * @param[enabledList] The query string enabled items list
 * @param[disabledList] The query string disabled items list
 */
data class QueryStringItemsList(
    @field:ConfigKey("enabled")
    private val enabledList: JsonArray,
    @field:ConfigKey("disabled")
    private val disabledList: JsonArray
)
