/*
 * Contract for a draft editor: it reports submit and preview status, attaches a nullable view, and
 * normalises and saves drafts.
 */
package app.draft

import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft

interface DraftEditor {
    fun isSubmitting(): Boolean
    fun isPreview(): Boolean
    fun attachView(draftEditorView: DraftView?)
    fun normalizeDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft
    fun saveDraft(immutableModelClassified: ModelClassifiedDraft, pageTitle: String?)
}
