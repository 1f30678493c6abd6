package app.classified

import app.insertion.state.SelectionChoice
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.classified.ModelMyClassified

/**
 * Actions a classified ad screen asks of its host: open the editor, select one of the user's ads,
 * refresh, close, and load its list of the user's ads again when the ad changed on the screen.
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

    fun onMyAdChanged()

    fun close()
}
