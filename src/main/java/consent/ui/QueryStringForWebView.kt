/*
 * Builds the consent state that Gson serializes for a WebView, with JSON keys taken from the
 * SerializedName annotations. Purposes and vendors each hold enabled and disabled ids, once for
 * consent and once for legitimate interest.
 */
package consent.ui

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * The primary constructor is private, so every instance comes from the secondary constructor
 * below.
 */
data class QueryStringForWebView private constructor(
    @SerializedName("purposes")
    private val purposes: QueryStringStatus,
    @SerializedName("vendors")
    private val vendors: QueryStringStatus,
    @SerializedName("user_id")
    private val userId: String?,
    @SerializedName("created")
    private val created: String,
    @SerializedName("updated")
    private val updated: String,
    @SerializedName("source")
    private val source: QueryStringSource,
    @SerializedName("action")
    private val action: String) {

    /**
     * The order of arguments matters: each enabled/disabled pair becomes one QueryStringItemsList,
     * with consent first and legitimate interest second. The source is always built from "app" and
     * the domain, which may be null, and action is always "webview".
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
