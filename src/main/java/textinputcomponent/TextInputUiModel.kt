package textinputcomponent

/**
 * What a text input component shows: its label and the text of its info helper (hidden when
 * blank).
 */
data class TextInputUiModel(
    val label: String?,
    val infoHelper: String?,
)
