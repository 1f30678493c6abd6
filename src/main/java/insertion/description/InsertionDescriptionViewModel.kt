/*
 * Holds the insertion description screen's state across configuration changes as plain mutable
 * fields, with no logic beyond the mode helpers.
 */
package insertion.description

import androidx.lifecycle.ViewModel
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.insertion.state.InsertionStep
import app.insertion.state.ListingDraft
import app.insertion.state.SelectionChoice
import java.util.LinkedHashMap

class InsertionDescriptionViewModel : ViewModel() {

    var listener: ListingDraft? = null
    var query: String? = null
    var pageNumber: Int = 0

    var viewState: InsertionStep = InsertionStep.Start
    var paramValues: LinkedHashMap<ParameterItem2, FormValue>? = null
    var selectedParameter: ParameterItem2? = null
    var mode: SelectionChoice? = null


    fun isReadOnlyMode(): Boolean {
        // Read-only only when mode is SelectionChoice.Empty; a null mode, such as after clearMode,
        // counts as editable.
        return mode == SelectionChoice.Empty   }

    fun clearMode() {
        mode = null
    }
}
