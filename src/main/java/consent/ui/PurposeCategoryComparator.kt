/*
 * Orders purposes by the position of their id in the category list.
 */
package consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

class PurposeCategoryComparator(private val categories: List<PurposeCategory>) : Comparator<Purpose> {
  override fun compare(purpose1: Purpose, purpose2: Purpose): Int {
    // Int.MAX_VALUE marks a purpose in no category, so such purposes tie and sort last; an id in
    // several categories takes its last index.
    var purpose1Index = Int.MAX_VALUE
    var purpose2Index = Int.MAX_VALUE

    categories.forEachIndexed { i, category ->
      if (purpose1.id == category.purposeId) {
        purpose1Index = i
      }
      if (purpose2.id == category.purposeId) {
        purpose2Index = i
      }
    }

    return purpose1Index.compareTo(purpose2Index)
  }
}
