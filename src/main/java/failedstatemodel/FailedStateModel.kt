package failedstatemodel

/**
 * What a failed-state component shows: a message and an icon (a drawable resource id), each
 * hidden when null.
 */
data class FailedStateModel(
    val text: String?,
    val icon: Int?,
)
