/*
 * Holds the labels, accessibility texts and mutable toggle state of a bulk-action list item.
 */
package consent.ui

import io.didomi.sdk.view.mobile.DidomiToggle

data class PurposeDisplayBulkAction(
    val essentialLabel: String? = null,
    val label: String,
    val accessibilityLabel: String,
    var state: DidomiToggle.State,
    val accessibilityStateActionDescription: List<String>,
    val accessibilityStateDescription: List<String>,
    var accessibilityAnnounceState: Boolean
) : ConsentMarker {
    /**
     * Every instance shares this fixed id, whatever its fields.
     */
    override val id: Long = -3L
    override val type = EventMarker.ItemType.BulkAction
}
