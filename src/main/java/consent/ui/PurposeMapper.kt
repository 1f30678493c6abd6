package consent.ui

import io.didomi.sdk.Purpose

/**
 * Maps IAB IDs to purpose IDs.
 *
 * Uses the IAB ID to purpose ID map, which is built from all purposes with a
 * non-blank iabId when it is still empty.
 *
 * Never throws: unknown IDs are silently skipped.
 *
 * @param iabIds List of IAB IDs
 * @return List of purpose IDs (or empty if none found)
 */
internal fun ConsentConfig2.mapIabIdsToPurposeIds(iabIds: List<String>?): MutableList<String> {
    populateIabMappings()

    // A null input gives an empty list. Input order is kept and duplicate IDs stay duplicated.
    val purposeIds = iabIds
        ?.filter { iabId -> purposeNames.containsKey(iabId) } // keep only known IAB IDs
        ?.mapNotNull { iabId -> purposeNames[iabId] } // resolve IAB IDs to purpose IDs

    return (purposeIds ?: emptyList()).toMutableList()
}

private fun ConsentConfig2.populateIabMappings() {
    // The maps are filled only while both are empty, so later calls reuse the first result.
    if (purposeNames.isEmpty() && specialFeatureNames.isEmpty()) {
        purposes
            .filter { purpose -> !purpose.iabId.isNullOrBlank() }
            .forEach { purpose ->
                purposeNames[purpose.iabId!!] = purpose.id // IAB ID -> purpose ID
                // Reverse map, keyed by purpose ID.
                specialFeatureNames[purpose.id] = purpose.iabId!! // purpose ID -> IAB ID
            }
    }
}

/**
 * Mappers for [InternalPurpose] to public [Purpose].
 */

internal fun InternalPurpose.toPurpose() =
    Purpose(
        id = id.orEmpty(),
        iabId = iabId,
        name = name.orEmpty(),
        description = description.orEmpty(),
        descriptionLegal = descriptionLegal.orEmpty(),
        isSpecialFeature = isSpecialFeature == true
    )

/**
 * Keeps iteration order. Null texts become empty strings, and a null isSpecialFeature becomes false.
 */
internal fun Collection<InternalPurpose>.toPurposes() = map { it.toPurpose() }
