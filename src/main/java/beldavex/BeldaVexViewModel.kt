/*
 * Holds BeldaVexFragment's contact so that it survives fragment recreation.
 */
package beldavex

import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.ModelContact

class BeldaVexViewModel : ViewModel() {
    var contact: ModelContact? = null
}
