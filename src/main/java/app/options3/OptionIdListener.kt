/*
 * Receives the id string that OptionsAdapter hands to button rows.
 */
package app.options3

fun interface OptionIdListener {
    fun onOptionIdSelected(id: String)
}
