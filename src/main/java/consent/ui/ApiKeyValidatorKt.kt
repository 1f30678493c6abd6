/*
 * Throws unless the API key, trimmed of surrounding whitespace, is exactly 36 characters long.
 */
package consent.ui

import io.didomi.sdk.DidomiInitializeParameters

@Throws(Exception::class)
fun DidomiInitializeParameters.validateApiKey() {
    val key = this.apiKey.trim()
    if (key.length != 36) {
        throw Exception("Invalid Didomi API key")
    }
}
