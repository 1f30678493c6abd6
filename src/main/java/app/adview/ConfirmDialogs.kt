/*
 * Builds AlertDialogs whose title, message and button texts come from
 * ServiceLocator.authProvider.currentLabels, looked up by CodeKey keys. Each builder reads its
 * labels when it is called, wires button clicks and cancellation to optional callbacks, and
 * returns the created dialog without showing it, so the caller must call show(). The confirm,
 * yes/no and warning dialogs each have a positive and a negative button; the neutral dialog has a
 * single neutral button.
 */
package app.adview

import android.app.AlertDialog
import android.content.Context
import app.core.ServiceLocator
import keyed.codes.CodeKey

object ConfirmDialogs {
    /**
     * A null callback makes that button, or cancelling, do nothing beyond the dialog's own
     * dismissal. Labels are fetched on every call rather than cached, so each dialog uses the
     * label set current at the time it is built.
     */
    fun createConfirmDialog(
        context: Context,
        positiveCallback: (() -> Unit)?,
        negativeCallback: (() -> Unit)?,
        cancelCallback: (() -> Unit)?
    ): AlertDialog {
        val title = ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.TitleValue.key)
        val message =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.CancelValue.key)
        val negative =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.NegativeValue.key)
        val positive =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.PositiveValue.key)

        val dialogBoxBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        dialogBoxBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> positiveCallback?.invoke() }
            .setNegativeButton(negative) { _, _ -> negativeCallback?.invoke() }
            .setOnCancelListener { cancelCallback?.invoke() }
        return dialogBoxBuilder.create()
    }

    fun createYesNoDialog(
        context: Context,
        positiveCallback: (() -> Unit)?,
        negativeCallback: (() -> Unit)?,
        cancelCallback: (() -> Unit)?
    ): AlertDialog {
        val title =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.TitleValue.key)
        val message =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.MessageValue.key)
        val negative =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.NegativeValue.key)
        val positive =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.PositiveValue.key)

        val dialogBoxBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        dialogBoxBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> positiveCallback?.invoke() }
            .setNegativeButton(negative) { _, _ -> negativeCallback?.invoke() }
            .setOnCancelListener { cancelCallback?.invoke() }

        return dialogBoxBuilder.create()
    }

    /**
     * With only one button, a user who cancels instead of pressing it triggers cancelCallback and
     * never neutralCallback.
     */
    fun createNeutralDialog(
        context: Context,
        neutralCallback: (() -> Unit)?,
        cancelCallback: (() -> Unit)?
    ): AlertDialog {
        val title =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.NeutralTitleValue.key)
        val message =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.NeutralMessageValue.key)
        val neutral =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.NeutralButtonValue.key)

        val dialogBoxBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        dialogBoxBuilder.setTitle(title)
            .setMessage(message)
            .setNeutralButton(neutral) { _, _ -> neutralCallback?.invoke() }
            .setOnCancelListener { cancelCallback?.invoke() }

        return dialogBoxBuilder.create()
    }

    /**
     * Has the same shape as createConfirmDialog, but every label is read from a Warning key.
     */
    fun createWarningDialog(
        context: Context,
        positiveCallback: (() -> Unit)?,
        negativeCallback: (() -> Unit)?,
        cancelCallback: (() -> Unit)?
    ): AlertDialog {
        val title =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.WarningTitleValue.key)
        val message =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.WarningMessageValue.key)
        val negative =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.WarningNegativeValue.key)
        val positive =
            ServiceLocator.authProvider.currentLabels.getLabel(CodeKey.WarningPositiveValue.key)

        val dialogBoxBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        dialogBoxBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> positiveCallback?.invoke() }
            .setNegativeButton(negative) { _, _ -> negativeCallback?.invoke() }
            .setOnCancelListener { cancelCallback?.invoke() }

        return dialogBoxBuilder.create()
    }
}
