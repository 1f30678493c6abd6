package consent.ui

import com.google.gson.Gson
import com.google.gson.JsonArray
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Utility class to convert the current consent details into a query string.
 */
object ConsentQueryBuilder {
    /**
     * Convert the consent token as a query string , as used by the didomiConfig.user.externalConsent object.
     * @param consentToken the consent token, containing the list of all purposes/vendors IDs enabled or disabled
     */
    fun buildQueryJson(consentToken: ConsentToken, source: String?, userId: String?): String {
        // The same formatter writes both the created and the updated timestamps.
        val dateFormat = TimeUtils.isoDateFormat()
        // Arguments are positional and must match the constructor order. The order is purposes,
        // leg-int purposes, vendors and leg-int vendors, each enabled then disabled, then user id,
        // dates and source.
        val internalQueryString = QueryStringForWebView(
                toJsonArray(ConsentStatusHelper.enabledPurposeIds(consentToken)),
                toJsonArray(ConsentStatusHelper.disabledPurposeIds(consentToken)),
                toJsonArray(ConsentStatusHelper.enabledLegIntPurposeIds(consentToken)),
                toJsonArray(ConsentStatusHelper.disabledLegIntPurposeIds(consentToken)),
                toJsonArray(ConsentStatusHelper.enabledVendorIds(consentToken)),
                toJsonArray(ConsentStatusHelper.disabledVendorIds(consentToken)),
                toJsonArray(ConsentStatusHelper.enabledLegIntVendorIds(consentToken)),
                toJsonArray(ConsentStatusHelper.disabledLegIntVendorIds(consentToken)),
                userId,
                dateFormat.format(consentToken.created),
                dateFormat.format(consentToken.updated),
                source
        )
        // Gson drops null fields by default, so a null userId or source is left out of the JSON.
        // Any serialization failure returns an empty string instead of throwing.
        return try {
            Gson().toJson(internalQueryString)
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * Convert the set as a JsonArray
     */
    fun toJsonArray(strings: Set<String>): JsonArray {
        val array = JsonArray()
        strings.forEach {
            var added = false
            // Ids of one to five digits become JSON numbers and anything else stays a string. For
            // example, "42" becomes 42 and "007" becomes 7, while "123456" and "abc" stay strings.
            // Five digits always fit in an Int.
            if (it.matches("^[0-9]{1,5}$".toRegex())) {
                try {
                    array.add(Integer.parseInt(it))
                    added = true
                } catch (exception: NumberFormatException) {
                    // Ignore, the string will be added below
                    Log.e("Invalid vendor id", exception)
                }
            }

            if (!added) {
                // Simply add the string
                array.add(it)
            }
        }

        return array
    }

    /**
     * Returns the query string corresponding to the current consent state, including the external
     * consent configuration key, with the value URL-encoded.
     *
     * @param consentToken       the consent token, containing the list of all purposes/vendors IDs enabled
     *                           or disabled
     */
    fun buildExternalConsentQuery(consentToken: ConsentToken, source: String?, userId: String?): String {
        val query = buildQueryJson(consentToken, source, userId)
        // Only the JSON value is URL-encoded and the key is kept literal. For example, {"a":1}
        // becomes %7B%22a%22%3A1%7D.
        val key = "didomiConfig.user.externalConsent.value="
        return try {
            key + URLEncoder.encode(query, "utf-8")
        } catch (ex: UnsupportedEncodingException) {
            // Every Java platform must support UTF-8. If encoding still fails, the raw JSON is
            // appended.
            Log.e("Unable to URL-encode consent", ex)
            key + query
        }
    }

    /**
     * Reuses the page's ready queue or creates an empty one. It then pushes a callback that hides
     * the notice, sets the user status from the consent JSON, and runs extraScript last.
     */
    fun buildOnReadyScript(consentToken: ConsentToken, source: String?, userId: String?, extraScript: String?): String {
        val script = StringBuilder()
        script.append("window.didomiOnReady = window.didomiOnReady || [];")
        script.append("window.didomiOnReady.push(function (Didomi) {")

        // Hide Notice
        script.append("Didomi.notice.hide();")

        script.append("Didomi.setUserStatus(")
        script.append(buildQueryJson(consentToken, source, userId))
        script.append(");")

        // Add extra script if required
        if(!extraScript.isNullOrBlank()) {
            script.append(extraScript)
        }

        // Closes both the function and the push call. Every opening append needs this closing one.
        script.append("});")

        return script.toString()
    }
}
