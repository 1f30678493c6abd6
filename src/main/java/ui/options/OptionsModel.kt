/*
 * Holds the optional icon, colour and text values for one option row; empty() returns a model with
 * every field null.
 */
package ui.options

class OptionsModel(
    val icon: Int?,
    val iconColor: Int?,
    val primaryText: String?,
    val secondaryText: String?,
    val frequencyText: String?
) {
    companion object {
        fun empty() = OptionsModel(
            icon = null,
            iconColor = null,
            primaryText = null,
            secondaryText = null,
            frequencyText = null
        )
    }
}
