package consent.ui

import io.didomi.sdk.Purpose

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
