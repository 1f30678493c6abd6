/*
 * Callback that the shipping screen uses to ask its owner to close it.
 */
package shipping

interface ShippingServiceListener {

    fun onClose()

}
