package consent.ui

import android.text.Spannable

/**
 * List item showing the additional data processing label
 */
data class PurposeDisplayAdditionalDataProcessing constructor(val label: Spannable) : EventMarker {
    /**
     * Fixed id, so every instance reports -4.
     */
    override val id: Long = -4L
    override val type: EventMarker.ItemType = EventMarker.ItemType.AdditionalDataProcessing
}
