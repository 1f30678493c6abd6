package consent.ui

import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A list item with a toggle: its state, the accessibility texts for each state, and whether the next bind
 * announces the state.
 */
interface ConsentMarker : EventMarker {
    var state: DidomiToggle.State
    val accessibilityStateActionDescription: List<String>
    val accessibilityStateDescription: List<String>
    var accessibilityAnnounceState: Boolean
}
