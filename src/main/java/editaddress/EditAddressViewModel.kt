/*
 * Keeps the address screen's selection and classified ids across view recreation; only this class
 * can replace the selection.
 */
package editaddress

import androidx.lifecycle.ViewModel
import app.insertion.state.AddressSelection

class EditAddressViewModel : ViewModel(){
    var addressSelection: AddressSelection = AddressSelection()
        private set
    var classifiedIds : List<Int> = ArrayList()
}
