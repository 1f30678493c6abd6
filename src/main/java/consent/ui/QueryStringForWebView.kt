package consent.ui

import com.google.gson.JsonArray
import serialization.ConfigKey

/**
 * The annotated names become the keys of the serialized query string. The private constructor
 * keeps source fixed to "app" and action fixed to "webview".
 */
data class QueryStringForWebView private constructor(
    @ConfigKey("purposes")
    private val purposes: QueryStringStatus,
    @ConfigKey("vendors")
    private val vendors: QueryStringStatus,
    @ConfigKey("user_id")
    private val userId: String?,
    @ConfigKey("created")
    private val created: String,
    @ConfigKey("updated")
    private val updated: String,
    @ConfigKey("source")
    private val source: QueryStringSource,
    @ConfigKey("action")
    private val action: String) {

    /**
     * Eight id collections are grouped into two QueryStringStatus values, purposes and vendors.
     * Each one splits into consent and legitimate-interest lists of enabled and disabled ids.
     */
    constructor(
        enabledPurposeIds: JsonArray,
        disabledPurposeIds: JsonArray,
        enabledPurposeLegIntIds: JsonArray,
        disabledPurposeLegIntIds: JsonArray,
        enabledVendorIds: JsonArray,
        disabledVendorIds: JsonArray,
        enabledVendorLegIntIds: JsonArray,
        disabledVendorLegIntIds: JsonArray,
        userId: String?,
        created: String,
        updated: String,
        domain: String?
    ) :
        this(
            QueryStringStatus(
                QueryStringItemsList(enabledPurposeIds, disabledPurposeIds),
                QueryStringItemsList(enabledPurposeLegIntIds, disabledPurposeLegIntIds)
            ),
            QueryStringStatus(
                QueryStringItemsList(enabledVendorIds, disabledVendorIds),
                QueryStringItemsList(enabledVendorLegIntIds, disabledVendorLegIntIds)
            ),
            userId,
            created,
            updated,
            QueryStringSource("app", domain),
            "webview"
        )
}
