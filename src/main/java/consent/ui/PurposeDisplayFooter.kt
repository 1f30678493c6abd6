/*
 * Footer row holding a label; its type is always Footer and its id is always -5.
 */
package consent.ui

data class PurposeDisplayFooter(
    val label: String
) : EventMarker {

    override val type: EventMarker.ItemType
        get() = EventMarker.ItemType.Footer

    override val id: Long
        get() = -5L
}
