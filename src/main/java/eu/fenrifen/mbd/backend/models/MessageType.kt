/*
 * Three message categories, each carrying a fixed lowercase string code.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MessageType(val code: String) {
    Main(code = "main"),
    Spam(code = "spam"),
    Deleted(code = "deleted"),
}
