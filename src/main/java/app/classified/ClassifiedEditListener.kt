/*
 * Callbacks for opening the classified ad editor, with an optional ad and starting section, and
 * for reporting that editing finished.
 */
package app.classified

import app.insertion.state.SelectionChoice
import eu.fenrifen.core.models.classified.ModelEditClassified

interface ClassifiedEditListener {

    fun openEditor(
            adToEdit: ModelEditClassified?,
            editOptions: Boolean,
            initialInsertionSection: SelectionChoice?,
            fromAdFragment: Boolean
    )

    fun onEditFinished()
}
