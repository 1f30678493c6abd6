package fragments

import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Base of the app's dialog fragments: an AppCompat dialog fragment, so the dialog takes the AppCompat theme
 * that getTheme names.
 */
open class BaseDialogFragment : AppCompatDialogFragment()
