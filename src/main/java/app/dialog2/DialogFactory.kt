/*
 * Builds a dialog presenter from a title, body text and an optional string-to-string map.
 */
package app.dialog2

interface DialogFactory {
    fun create(
        title: String,
        text: String,
        urlMap: Map<String, String>? = null,
    ): DialogPresenter
}
