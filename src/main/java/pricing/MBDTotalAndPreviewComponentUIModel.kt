/*
 * Holds the price and button labels of the total-and-preview component; outside this module the
 * constructor is unavailable, and empty() gives an instance with both labels blank.
 */
package pricing

data class MBDTotalAndPreviewComponentUIModel internal constructor(
    val priceLabel: String,
    val buttonLabel: String
) {

    companion object Factory {
        fun empty() = MBDTotalAndPreviewComponentUIModel(
            priceLabel = "",
            buttonLabel = ""
        )
    }
}
