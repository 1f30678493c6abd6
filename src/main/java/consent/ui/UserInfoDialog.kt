/*
 * Shows the user's information in a bottom sheet whose button copies the full text to the
 * clipboard. Every text, the logo and the accessibility settings come from the injected model.
 * Copying swaps the copy icon for a status message, announces it, and starts a timer that swaps
 * them back; onDestroyView drops the view references and cancels that timer.
 */
package consent.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.getSystemService
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.view.HeaderView
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class UserInfoDialog : BottomSheetDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) {
            UserInfoDialog().show(fragmentManager, "io.didomi.dialog.USER_INFO")
        }
    }

    @Inject
    lateinit var model: UserInformationViewModel

    private var statusView: TextView? = null
    private var iconView: ImageView? = null
    private var resetTimer: Timer? = null

    override fun getTheme(): Int = TextAppearanceRes.dialogTheme

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the model is ready before onCreateView reads it.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = View.inflate(context, LayoutIds.userInfoDialog, null)

        view.findViewById<HeaderView>(ResourceIds.userInfoHeader)
            .bind(model.logoResourceId, model.shareText) { dismiss() }

        view.findViewById<TextView>(ResourceIds.userInfoTitle).text = model.title

        view.findViewById<TextView>(ResourceIds.userInfoContent).text = model.fullText

        val copyButton = view.findViewById<Button>(ResourceIds.userInfoContentButton)
        copyButton.setOnClickListener { copyAndAnnounce() }
        copyButton.applyAccessibilityConfig(model.accessibility)

        iconView = view.findViewById(ResourceIds.userInfoCopiedImage)

        // The status text starts invisible; copyAndAnnounce fades it in and the timer reset fades
        // it out again.
        statusView = view.findViewById<TextView>(ResourceIds.userInfoCopiedText)?.apply {
            text = model.copiedMessage
            visibility = View.INVISIBLE
        }

        return view
    }

    override fun onDestroyView() {
        statusView = null
        iconView = null
        // Cancelling here stops a pending reset from running once the view has been torn down.
        resetTimer?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Looks up the sheet container in the dialog and stops the sheet from being hidden by
        // dragging; nothing changes if the container is not found.
        dialog?.findViewById<View>(ResourceIds.bottomSheet)?.let {
            BottomSheetBehavior.from(it).apply {
                setState(3)
                setHideable(false)
                setPeekHeight(5000)
            }
        }
    }

    private fun copyAndAnnounce() {
        iconView?.fadeOut(duration = 50L)
        statusView?.fadeIn(duration = 50L)

        requireContext().getSystemService<ClipboardManager>()?.also { clipboardManager ->
            clipboardManager.primaryClip = ClipData.newPlainText(model.title, model.fullText)
        }

        statusView?.announceForAccessibility(model.copiedMessage)

        // Swaps the confirmation back to the icon after two seconds
        resetTimer?.cancel()
        // Cancelling any earlier timer first means rapid taps restart the delay instead of
        // stacking several resets.
        resetTimer = Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        onResetTimerFired()
                    }
                },
                2000,
            )
        }
    }

    private fun onResetTimerFired() {
        // TimerTask runs on the timer's background thread, so the view changes are posted to the
        // UI thread.
        requireActivity().runOnUiThread {
            statusView?.fadeOut(50L, View.INVISIBLE)
            iconView?.fadeIn(duration = 50L)
        }
    }
}
