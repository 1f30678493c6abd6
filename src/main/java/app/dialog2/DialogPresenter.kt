/*
 * Supplies a dialog's fragment content and a show call that receives the DialogView to act on.
 */
package app.dialog2

import app.base.BaseScreenFragment

interface DialogPresenter {
    val content: BaseScreenFragment
    fun show(view: DialogView)
}
