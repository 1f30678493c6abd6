package app.text

/**
 * A field that can show a warning text under itself and hide it again.
 */
interface WarningCapable {
    fun showWarning(warning: String)

    fun hideWarning()
}
