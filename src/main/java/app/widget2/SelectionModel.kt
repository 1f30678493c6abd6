package app.widget2

/**
 * A titled list of lines, as the transport service component shows it.
 */
data class SelectionModel(
    val title: String,
    val items: List<String>,
)
