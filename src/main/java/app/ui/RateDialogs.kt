/*
 * Builds a rating prompt that cannot be dismissed and opens the app's store page. Each button runs
 * completion first; rate then opens the store for the activity's own package, while exit finishes
 * the activity. openStore tries the store-scheme URI and falls back to a web URL when that launch
 * throws.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.util.weakRef
import keyed.codes.CodeKey

class RateDialogs {

    companion object {
        fun openStore(activity: Activity, appId: String) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appId"),
            )
            // Any exception here, such as no app handling the store scheme, triggers the web
            // fallback; an exception from the fallback reaches the caller.
            try {
                ContextCompat.startActivity(activity, intent, null)
            } catch (ignored: Exception) {
                ContextCompat.startActivity(
                    activity,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appId"),
                    ),
                    null,
                )
            }
        }

        fun createRateDialog(
            activity: Activity,
            completion: () -> Unit,
        ): AlertDialog {
            val title = LabelProvider.getLabel(CodeKey.RateTitle.key)
            val message = LabelProvider.getLabel(CodeKey.RateMessage.key)
            val rateButton = LabelProvider.getLabel(CodeKey.RateButton.key)
            val exitButton = LabelProvider.getLabel(CodeKey.ExitButton.key)

            // Held weakly so the button callbacks do not keep the activity alive; if it has been
            // collected, completion still runs but the store or finish step is skipped.
            val weakActivity by weakRef(activity)
            return AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(rateButton) { _, _ ->
                    completion()
                    weakActivity?.let {
                        openStore(it, it.packageName)
                    }
                }
                .setNegativeButton(exitButton) { _, _ ->
                    completion()
                    weakActivity?.finish()
                }
                .setOnCancelListener {
                    completion()
                }
                .create()
        }
    }
}
