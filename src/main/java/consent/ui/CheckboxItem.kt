/*
 * Holds a checkbox's checked flag with an optional title and description.
 */
package consent.ui

data class CheckboxItem(
    private var isChecked: Boolean,
    private val title: String?,
    private val description: String?
)
