/*
 * Option label with a selected flag; empty() gives a blank, unselected item.
 */
package option

class OptionItem(
        val text: String,
        val selected: Boolean
) {
    companion object {
        fun empty() = OptionItem("", false)
    }
}
