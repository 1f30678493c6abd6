package app.classified

import app.insertion.state.SelectionChoice
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.classified.ModelMyClassified

/**
 * Actions a classified ad screen asks of its host: open the editor, select one of the user's ads,
 * refresh and close.
 */
interface ClassifiedAdCallback {

    fun openEditor(
            adToEdit: ModelEditClassified?,
            editOptions: Boolean,
            initialInsertionSection: SelectionChoice?,
            fromAdFragment: Boolean
    )

    fun onMyAdSelected(ad: ModelMyClassified?)

    fun refresh()

    fun close()
}
