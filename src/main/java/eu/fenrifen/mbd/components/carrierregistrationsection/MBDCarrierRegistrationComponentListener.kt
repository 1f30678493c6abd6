package eu.fenrifen.mbd.components.carrierregistrationsection

/**
 * Told when the carrier registration button is pressed.
 */
interface MBDCarrierRegistrationComponentListener {
    fun onButtonClick()
}
