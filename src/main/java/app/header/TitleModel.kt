/*
 * Wraps a title string; the companion builds one whose title is empty.
 */
package app.header

class TitleModel(val title: String) {
    companion object DEFAULT {
        fun createEmpty() = TitleModel("")
    }
}
