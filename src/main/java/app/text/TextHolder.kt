/*
 * Holds one text string; the empty companion object allows extensions.
 */
package app.text

class TextHolder(
    val text: String
) {
    companion object
}
