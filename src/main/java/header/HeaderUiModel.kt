package header

/**
 * The text of a screen's header line.
 */
data class HeaderUiModel(val label: String?)
