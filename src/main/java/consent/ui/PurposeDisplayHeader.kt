/*
 * Header list item with a fixed id of -2 and the Header item type.
 */
package consent.ui

data class PurposeDisplayHeader(
    val label: String,
    val linkColor: Int,
) : EventMarker {
    override val type: EventMarker.ItemType = EventMarker.ItemType.Header

    override val id: Long = -2L
}
