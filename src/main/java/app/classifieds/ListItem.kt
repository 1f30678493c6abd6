/*
 * List row types: text with a mutable number, plain text, or a checkable entry with a name and id.
 */
package app.classifieds

sealed class ListItem {

    class NumberedText(val text: String, var number: Int) : ListItem()

    class TextItem(val text: String) : ListItem()

    class CheckableItem(
        val name: String,
        val id: Int,
        var isChecked: Boolean,
    ) : ListItem()
}
