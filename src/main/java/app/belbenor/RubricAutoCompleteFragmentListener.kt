/*
 * Receives the rubric picked on the search screen, or null when the picked value is not a rubric.
 */
package app.belbenor

import eu.fenrifen.core.models.ModelRubric

interface RubricAutoCompleteFragmentListener {

    fun onRubricSelected(rubric: ModelRubric?)
}
