/*
 * Converts a special feature into a purpose that is always included in consent.
 */
package consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.models.SpecialFeature

internal fun SpecialFeature.toPurpose(): Purpose = Purpose(
    id,
    iabId,
    name,
    description,
    descriptionLegal,
    isIncludedInConsent = true,
)
