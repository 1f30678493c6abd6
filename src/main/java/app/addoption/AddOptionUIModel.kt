package app.addoption

import button.ButtonComponentUiModel

/**
 * What an add-option component shows: its text and its button.
 */
data class AddOptionUIModel(
    val text: String?,
    val buttonComponentUIModel: ButtonComponentUiModel?,
)
