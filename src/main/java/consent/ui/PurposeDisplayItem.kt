/*
 * Carries what one purpose row needs in order to render: ids, styling resources, labels and
 * accessibility strings. Only state and accessibilityAnnounceState are var, so a row's toggle
 * state and its announce flag can change without a new instance.
 */
package consent.ui

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.didomi.sdk.view.mobile.DidomiToggle

data class PurposeDisplayItem(
    override val id: Long,
    override val type: EventMarker.ItemType,
    val dataId: String,
    @ColorInt val themeColor: Int,
    @DrawableRes val iconId: Int,
    val label: String,
    val labelEssential: String,
    val isEssential: Boolean,
    val accessibilityActionDescription: String,
    var state: DidomiToggle.State,
    val accessibilityStateActionDescription: List<String>,
    val accessibilityStateDescription: List<String>,
    var accessibilityAnnounceState: Boolean
) : ConsentMarker
