/*
 * Reports a tap on the address map card's button.
 */
package address.map

interface AddressMapListener {
  fun onMapButtonClicked()
}
