package app.ui2

/**
 * Told when the button of an [ActionItemView] is pressed.
 */
interface ActionItemListener {
    fun onClick()
}
