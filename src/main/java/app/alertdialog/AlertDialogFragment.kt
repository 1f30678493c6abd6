/*
 * Shows a simple alert dialog whose texts travel in the fragment arguments. It reports the pressed
 * button back through the parent FragmentManager's fragment-result API. Callers build it with
 * newInstance, listen on the same request key, and pass the received Bundle to isPositiveResult.
 * onCreate copies the arguments into fields before onCreateDialog builds the dialog from them.
 */
package app.alertdialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import uikit.R

class AlertDialogFragment : DialogFragment() {

    private var requestKey: String? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var cancelable: Boolean = true

    companion object {

        private const val REQUEST_KEY = "MBDAlertComponent_REQUEST_KEY"

        private const val RESULT_KEY = "MBDAlertComponent_RESULT_KEY"

        /**
         * A positive click stores 0 and a negative click stores 1 under RESULT_KEY. A bundle
         * without the key reads as -1, so a negative answer and a missing result both give false.
         */
        fun isPositiveResult(bundle: Bundle): Boolean {
            val result = bundle.getInt(RESULT_KEY, -1)
            return when (result) {
                0 -> true
                else -> false
            }
        }

        /**
         * The literal keys here must equal the constants that onCreate reads; changing only one
         * side leaves that field unread. A null button text is stored as a null entry and comes
         * back as null.
         */
        fun newInstance(
            requestKey: String,
            title: String,
            message: String,
            positiveText: String?,
            negativeText: String?,
            isCancelable: Boolean
        ): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = bundleOf(
                    "MBDAlertComponent_REQUEST_KEY" to requestKey,
                    "MBDAlertComponent_TITLE_KEY" to title,
                    "MBDAlertComponent_MESSAGE_KEY" to message,
                    "MBDAlertComponent_POSITIVE_TEXT_KEY" to positiveText,
                    "MBDAlertComponent_NEGATIVE_TEXT_KEY" to negativeText,
                    "MBDAlertComponent_IS_CANCELABLE_KEY" to isCancelable
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // requireNotNull throws IllegalArgumentException when the arguments carry no request
            // key. If arguments is null, the whole block is skipped and the field defaults stay.
            requestKey = requireNotNull(it.getString(REQUEST_KEY))
            title = it.getString(TITLE_KEY)
            message = it.getString(MESSAGE_KEY)
            positiveText = it.getString(POSITIVE_TEXT_KEY)
            negativeText = it.getString(NEGATIVE_TEXT_KEY)
            // Falls back to true when the flag is absent, which matches the field's initial value.
            cancelable = it.getBoolean(IS_CANCELABLE_KEY, true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.MBDAlertBoxTheme)
            .setTitle(title)
            .setMessage(message)
        // A button is added only when its text is non-null, so passing null for both texts gives a
        // dialog without buttons.
        positiveText?.let {
            builder.setPositiveButton(it) { dialog, which ->
                onPositiveClicked(dialog, which)
            }
        }
        negativeText?.let {
            builder.setNegativeButton(it) { dialog, which ->
                onNegativeClicked(dialog, which)
            }
        }

        // Set on the DialogFragment, which applies it to the dialog it shows and so decides
        // whether back press or an outside touch dismisses it.
        setCancelable(cancelable)

        return builder.create()
    }

    private fun onPositiveClicked(dialog: DialogInterface, which: Int) {
        // The result goes to the parent FragmentManager under the caller's request key, so only a
        // listener registered there with that key receives the bundle.
        parentFragmentManager.setFragmentResult(
            requireNotNull(requestKey),
            bundleOf(
                RESULT_KEY to 0
            )
        )
    }

    private fun onNegativeClicked(dialog: DialogInterface, which: Int) {
        parentFragmentManager.setFragmentResult(
            requireNotNull(requestKey),
            bundleOf(
                RESULT_KEY to 1
            )
        )
    }
}

/**
 * File-private keys for the remaining arguments; they must stay equal to the literals used in
 * newInstance.
 */
private const val TITLE_KEY = "MBDAlertComponent_TITLE_KEY"
private const val MESSAGE_KEY = "MBDAlertComponent_MESSAGE_KEY"
private const val POSITIVE_TEXT_KEY = "MBDAlertComponent_POSITIVE_TEXT_KEY"
private const val NEGATIVE_TEXT_KEY = "MBDAlertComponent_NEGATIVE_TEXT_KEY"
private const val IS_CANCELABLE_KEY = "MBDAlertComponent_IS_CANCELABLE_KEY"
