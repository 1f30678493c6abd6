package app.select

/**
 * What a select component shows: its title, whether the choice is mandatory and the chosen text.
 */
data class SelectUiModel(
    val title: String?,
    val mandatory: Boolean,
    val text: String?,
) {
    companion object {
        fun default() = SelectUiModel(null, false, null)
    }
}
