package app.adview

import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.classified.ModelClassifiedOptions

class ClassifiedOptionsViewModel: ViewModel() {
    /**
     * Kept in a ViewModel so the list survives configuration changes. It starts empty until
     * assigned.
     */
    var options: List<ModelClassifiedOptions> = emptyList()
}
