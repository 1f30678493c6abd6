/*
 * Holds the rubric list that the search screen's adapter starts from.
 */
package app.belbenor

import androidx.lifecycle.ViewModel
import app.classified.category.SelectableValue

class RubricViewModel: ViewModel() {
    val rubrics = mutableListOf<SelectableValue>()
}
