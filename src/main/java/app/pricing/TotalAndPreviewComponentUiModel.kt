package app.pricing

/**
 * What the total-and-preview bar shows: the total price line and the preview button's title.
 */
data class TotalAndPreviewComponentUiModel(
    val priceLabel: String,
    val buttonLabel: String,
) {
    companion object {
        fun empty() = TotalAndPreviewComponentUiModel("", "")
    }
}
