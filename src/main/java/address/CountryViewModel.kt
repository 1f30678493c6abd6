/*
 * Holds the country picked in the address form, kept apart from the fragment's views.
 */
package address

import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.ModelCountry

class CountryViewModel: ViewModel() {
    var country: ModelCountry? = null
}
