// Stand-in for io.didomi.sdk.CustomPurpose of the consent SDK (not served by the Maven registry).
package io.didomi.sdk

/** A purpose the app defines in its configuration; name and description are texts by language. */
data class CustomPurpose(
    val id: String = "",
    val name: Map<String, String> = emptyMap(),
    val description: Map<String, String> = emptyMap()
)
