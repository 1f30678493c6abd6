package consent.ui

import serialization.ConfigKey

/**
 * Bound from the config keys "type" and "domain". Only domain is nullable.
 */
data class QueryStringSource(
    @ConfigKey("type")
    private val type: String,
    @ConfigKey("domain")
    private val domain: String?,
)
