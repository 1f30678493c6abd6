package listing

import app.core.ServiceProvider

/**
 * Whether lists highlight the row of the item shown beside them: only where a list and its detail
 * share the screen (tablets).
 */
class SelectionSettings(val highlightEnabled: Boolean)

val ServiceProvider.selectionSettings: SelectionSettings get() = SelectionSettings(settings.isTablet)
