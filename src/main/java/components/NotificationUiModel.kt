package components

/**
 * What a notification modal shows: an optional icon, a title, a message and the text of its button.
 */
data class NotificationUiModel(
    val icon: Int?,
    val title: String?,
    val message: String?,
    val button: String?,
)
