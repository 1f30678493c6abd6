/*
 * Holds one read-only string; empty() builds a new instance on each call.
 */
package text.value

class TextValue(val text: String) {
    companion object {
        fun empty() = TextValue("")
    }
}
