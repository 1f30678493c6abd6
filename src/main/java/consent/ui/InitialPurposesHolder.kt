/*
 * Holds four purpose sets, split into enabled and disabled for both consent and legitimate
 * interest.
 */
package consent.ui

import io.didomi.sdk.Purpose

data class InitialPurposesHolder(
    val enabledPurposes: Set<Purpose>,
    val disabledPurposes: Set<Purpose>,
    val enabledLegitimatePurposes: Set<Purpose>,
    val disabledLegitimatePurposes: Set<Purpose>,
)
