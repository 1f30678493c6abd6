package consent.ui

/**
 * Holds an accessibility [label], an optional [actionDescription] and the [actionId]
 * of the related action
 */
data class Accessibility(
    val label: String? = null,
    val actionDescription: String? = null,
    val actionId: Int = 16
)
