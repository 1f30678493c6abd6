/*
 * Builds a user agent string of the form name/version followed by the platform http.agent
 * property, set at construction.
 */
package consent.ui

import io.didomi.sdk.Log

open class UserAgent {
    init {
        setProductInfo("Didomi SDK", "1.59.1")
    }

    open lateinit var userAgent: String

    fun setProductInfo(name: String, version: String) {
        // Blank input only logs, so any earlier value is kept.
        if (name.isBlank() || version.isBlank()) {
            Log.e("Invalid arguments: name='$name' version='$version")
        } else {
            userAgent = "$name/$version ${System.getProperty("http.agent")}"
        }
    }
}
