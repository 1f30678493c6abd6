/*
 * Lists the dialog outcomes a screen can request: the objects are payload-free signals for no
 * action, dismiss and cancel, and the classes carry data for list, message, error and
 * single-choice dialogs or an intent to launch. Because the class is sealed, when-expressions over
 * it can be exhaustive.
 */
package contactus

import android.content.Intent
import app.classified.category.SelectableValue

sealed class DialogAction {
    object NoneAction: DialogAction()

    object Dismiss: DialogAction()

    object Cancel: DialogAction()

    class ListDialog(
        val title: String,
        val dataSource: List<SelectableValue>
    ): DialogAction()

    class MessageDialog(
        val message: String,
        val positiveButton: String
    ): DialogAction()

    class ErrorDialog(
        val message: String,
        val positiveButton: String
    ): DialogAction()

    class SingleChoiceDialog(
        val items: Array<String>,
        val negativeButton: String
    ): DialogAction()

    class IntentAction(
        val intent: Intent
    ): DialogAction()
}
