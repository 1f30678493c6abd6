/*
 * Callbacks for draft actions in the insertion flow; each receives the InsertionParentFragment
 * that raised it, and some add flags for home redirection or dismissal.
 */
package app.draft

import app.address.picker.InsertionParentFragment

interface DraftController {
    fun onPublish(controller: InsertionParentFragment)
    fun onSave(controller: InsertionParentFragment)
    fun onCancel(controller: InsertionParentFragment)
    fun onDismissed(controller: InsertionParentFragment, redirectToHome: Boolean)
    fun onShowHelp(controller: InsertionParentFragment)
    fun onFinished(controller: InsertionParentFragment, dismissed: Boolean)
}
