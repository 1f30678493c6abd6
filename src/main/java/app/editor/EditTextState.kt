package app.editor

/**
 * What an edit-text component shows: its title, whether the field is mandatory (the title shows
 * then), its text and its line mode.
 */
data class EditTextState(
    val title: String,
    val mandatory: Boolean,
    val text: String,
    val lineMode: LineMode,
)
