/*
 * Marks each index in a diff plan as kept, removed or newly added; only an added entry carries the
 * slot type used to build its fragment.
 */
package sections

import adslots.AdSlotType
import app.ad.ui.AdViewUIModel

sealed class ListDiffItem {
    class AdItemUnchanged(private val adViewUIModel: AdViewUIModel) : ListDiffItem()
    class AdItem(private val adViewUIModel: AdViewUIModel, val sectionType: AdSlotType) : ListDiffItem()
    object RemovedItem : ListDiffItem()
}
