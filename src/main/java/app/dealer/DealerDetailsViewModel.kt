/*
 * Holds the dealer, the map-button flag and the description state that DealerDetailsFragment reads
 * and toggles.
 */
package app.dealer

import androidx.lifecycle.ViewModel
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

class DealerDetailsViewModel : ViewModel() {
    var descriptionExpanded = false
    var dealer: ModelDealer? = null
    var allAddressesSelected: Boolean = false
}
