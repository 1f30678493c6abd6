package consent.ui

import io.didomi.sdk.purpose.common.model.PurposeCategory

internal fun PurposeCategory.toType(): PurposeCategory.Type = PurposeCategory.Type.fromString(typeAsString)

/**
 * Removes invalid and duplicate items from a list of [PurposeCategory] items, keeping the first
 * occurrence, and drops categories that are left without children.
 */
internal fun MutableList<PurposeCategory>.removeDuplicates(): List<PurposeCategory> {
    // Purpose IDs already seen, at top level or as children
    val existingPurposeIds = mutableSetOf<String>()
    // Category IDs already seen
    val existingCategoryIds = mutableSetOf<String>()
    val categoriesToRemove = mutableListOf<PurposeCategory>()
    // IDs are recorded as items are visited, so the first occurrence wins. Purpose IDs are shared
    // between top level and children: for [Purpose p1, Category c1{p1, p2}], c1 keeps only p2.
    forEach { category ->
        val type = category.toType()
        val shouldRemove = shouldRemoveCategory(category, existingCategoryIds, existingPurposeIds)

        if (shouldRemove) {
            categoriesToRemove.add(category)
        } else {
            when (type) {
                PurposeCategory.Type.Purpose -> existingPurposeIds.add(category.purposeId)
                PurposeCategory.Type.Category -> existingCategoryIds.add(category.id)
                else -> {}
            }

            // Remove children that are not valid purposes or whose purpose ID was already seen
            val filteredPurposeList = mutableListOf<PurposeCategory>()
            // Children are filtered in place, so the caller's category objects are modified.
            category.children.forEach { child ->
                if (shouldRemoveChild(child, existingPurposeIds)) {
                    // This list holds the children to drop, not the ones kept.
                    filteredPurposeList.add(child)
                } else {
                    existingPurposeIds.add(child.purposeId)
                }
            }
            // Removal happens after iteration because changing a list while looping over it throws
            // ConcurrentModificationException.
            category.children.removeAll(filteredPurposeList)

            // Categories left with no children are dropped, including those that had none to begin
            // with. Purpose items stay.
            if (category.children.isEmpty() && type != PurposeCategory.Type.Purpose) {
                categoriesToRemove.add(category)
            }
        }
    }

    // The receiver list is mutated as well as copied into the result.
    removeAll(categoriesToRemove)
    return toList()
}

// Only purposes with a purpose ID, no ID and not seen before may stay as children
private fun shouldRemoveChild(
    child: PurposeCategory,
    existingPurposeIds: MutableSet<String>,
): Boolean =
    when (child.toType()) {
        PurposeCategory.Type.Purpose -> {
            !(child.id.isEmpty() && child.purposeId.isNotEmpty() && !existingPurposeIds.contains(child.purposeId))
        }

        // Nested categories are never kept as children, so the tree stays one level deep.
        PurposeCategory.Type.Category,
        PurposeCategory.Type.Unknown,
        -> true
    }

// Returns true for items that are malformed, of unknown type or already seen
private fun shouldRemoveCategory(
    category: PurposeCategory,
    existingCategoryIds: MutableSet<String>,
    existingPurposeIds: MutableSet<String>,
): Boolean =
    when (category.toType()) {
        PurposeCategory.Type.Category -> {
            !(
                category.id.isNotEmpty() &&
                    category.purposeId.isEmpty() &&
                    !existingCategoryIds.contains(category.id)
            )
        }

        PurposeCategory.Type.Purpose -> {
            !(
                category.id.isEmpty() &&
                    category.purposeId.isNotEmpty() &&
                    !existingPurposeIds.contains(category.purposeId)
            )
        }

        PurposeCategory.Type.Unknown -> true
    }
