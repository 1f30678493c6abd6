/*
 * Builds translation keys as prefix, id and suffix joined by underscores. `translatedName` returns
 * a `Purpose`'s own name.
 */
package consent.ui

import io.didomi.sdk.Purpose

internal fun Purpose2.descriptionKey(): String =
    "${translationKeyPrefix}_${id}_description"

internal fun Purpose2.legalDescriptionKey(): String =
    "${translationKeyPrefix}_${id}_description_legal"

internal fun Purpose2.translatedName(): String =
    if (this is Purpose) {
        name
    } else {
        "${translationKeyPrefix}_${id}_name"
    }
