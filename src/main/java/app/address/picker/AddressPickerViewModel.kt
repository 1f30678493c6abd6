/*
 * Holds the picker's selection and title across configuration changes; AddressPickerFragment reads
 * and changes both directly.
 */
package app.address.picker

import androidx.lifecycle.ViewModel
import app.insertion.state.AddressSelection

class AddressPickerViewModel : ViewModel() {
    var draft: AddressSelection? = null
    var pageTitle: String? = null
}
