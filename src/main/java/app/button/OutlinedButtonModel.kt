package app.button

/**
 * What an outlined button shows: its text and its text colours (colour resource ids), at rest and
 * while pressed.
 */
data class OutlinedButtonModel(
    val text: String?,
    val textColor: Int,
    val pressedTextColor: Int,
)
