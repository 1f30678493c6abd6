package app.widget2

/**
 * Told when the action of a component (its main button) is pressed.
 */
interface ActionListener {
    fun onAction()
}
