package consent.ui

/**
 * The header row of a category's detail list: the category's name and description.
 */
data class PurposeDisplayCategoryHeader(
    val title: String,
    val description: String
) : EventMarker {
    override val type: EventMarker.ItemType = EventMarker.ItemType.CategoryHeader

    /** Every category header has the same id, -1. */
    override val id: Long = -1L
}
