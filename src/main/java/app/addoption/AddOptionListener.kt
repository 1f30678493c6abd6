package app.addoption

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent

/**
 * Told when the button of an add-option component is pressed.
 */
interface AddOptionListener {
    fun addOptionComponent(component: MBDAddOptionComponent)
}
