package ui.credits

/**
 * One credit pack row of the credit picker: the pack's id and label, and whether it is the chosen one.
 */
data class CreditOptionItem(
    val id: Int,
    val label: String,
    val isSelected: Boolean,
)
