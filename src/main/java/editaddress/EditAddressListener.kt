/*
 * Receives the address screen's result: chosen ids on save, or cancellation.
 */
package editaddress

interface EditAddressListener {
    fun onSave(classifiedIds : List<Int>,  addressId : Int,  accountUserIds : List<Int>)
    fun onCancel()
}
