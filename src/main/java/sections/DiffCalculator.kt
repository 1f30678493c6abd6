/*
 * Compares two ordered lists of ad slot types and returns an index-keyed plan of entries to keep,
 * remove or add, which FragmentDiffer applies. One pointer walks each list: equal entries advance
 * both pointers, a mismatch removes the old entry, and leftovers are either removed or appended.
 */
package sections

import adslots.AdSlotType
import app.ad.ui.AdViewUIModel

object DiffCalculator {
    fun diff(
        previousList: List<AdSlotType>,
        newList: List<AdSlotType>,
        adViewUIModel: AdViewUIModel
    ): LinkedHashMap<Int, ListDiffItem> {
        val updatesMap   = LinkedHashMap<Int, ListDiffItem>()
        // New entries are keyed after the old list's indices, so their keys never collide with
        // removals. For [A,B] to [A,C]: key 0 unchanged, key 1 removed, then C at key 2.
        var newITemIndex = previousList.size
        var oldIndex     = 0
        var newIndex     = 0
        while (oldIndex < previousList.size || newIndex < newList.size) {
            when {
                oldIndex >= previousList.size -> {

                    updatesMap[newITemIndex++] = ListDiffItem.AdItem(adViewUIModel,newList[newIndex++])
                }
                newIndex >= newList.size -> {
                    updatesMap[oldIndex++] = ListDiffItem.RemovedItem
                }
                else -> {
                    when {
                        // A mismatch never inserts; new entries wait until the old list runs out.
                        // For [A,B] to [B], A at key 0 is removed and B at key 1 is kept.
                        previousList[oldIndex] != newList[newIndex] -> {

                            updatesMap[oldIndex++] = ListDiffItem.RemovedItem
                        }
                        else -> {
                            updatesMap[oldIndex++] = ListDiffItem.AdItemUnchanged(adViewUIModel)
                            newIndex++
                        }

                    }
                }
            }
        }
        return updatesMap
    }
}
