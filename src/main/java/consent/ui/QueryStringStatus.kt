package consent.ui

import serialization.ConfigKey

/**
 * Serialized under the keys consent and legitimate_interest through ConfigKey.
 */
data class QueryStringStatus(
    @field:ConfigKey("consent")
    private val consent: QueryStringItemsList,
    @field:ConfigKey("legitimate_interest")
    private val legInt: QueryStringItemsList
)
