/*
 * Shows the consent notice as a dialog. NoticeBinder binds the layout to the injected
 * NoticeViewModel, and button callbacks go to the model; the learn-more and vendors actions also
 * open the Didomi preferences screen. While resumed, the fragment collects the notice visibility
 * flow and dismisses itself when the flow emits false; collection is cancelled on pause. On start,
 * the window is sized to a fixed popup width, or to full width on narrower displays.
 */
package consent.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import fragments.BaseDialogFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import kotlinx.coroutines.Job
import com.mbdiffusion.machineryzone.R

class ConsentPopupFragment : BaseDialogFragment() {

    lateinit var model: NoticeViewModel
    lateinit var uiProvider: ConsentVisibilityController

    // region Lifecycle
    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so that model and uiProvider are ready before
        // onCreateView binds the layout.
        ComponentHolder.component.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.CONSENT_POPUP, container, false).apply {
            NoticeBinder(this, model, popupListener).bind()
        }
    }

    override fun onPause() {
        collectJob?.cancel(null)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Only an explicit false dismisses; true or null leave the popup shown. The job is kept so
        // that onPause can stop collecting.
        collectJob = collectInLifecycle(uiProvider.getNoticeVisibleFlow()) { isVisible ->
            if (isVisible == false) {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Resize the window
        requireDialog().window?.let { window ->
            val size = Point()
            requireActivity().windowManager.defaultDisplay.getSize(size)

            val width = requireContext().resources.getDimensionPixelOffset(DimenRes.POPUP_WIDTH)
            val lp = window.attributes
            // For example, a 720px-wide display with a 900px popup width gets MATCH_PARENT, while
            // a 1920px display gets exactly 900px.
            lp.width = if (size.x < width) WindowManager.LayoutParams.MATCH_PARENT else width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }
    // endregion

    // region methods
    private val popupListener =object : NoticeBinder.NoticeCallback {
        override fun onDisagree() {
            model.onDisagreeClick()
        }

        override fun onLearnMore() {
            model.onMoreInfoClick()

            // Show preferences
            try {
                // If the SDK is not ready, the exception is only printed and no preferences screen
                // opens.
                Didomi.getInstance().showPreferences(activity)
            } catch (e: DidomiNotReadyException) {
                e.printStackTrace()
            }
        }

        override fun onAgree() {
            model.onAgreeClick()
        }

        override fun onVendorsLink() {
            // Show preferences on the vendors page
            try {
                // The second argument opens the preferences on their vendors page.
                Didomi.getInstance().showPreferences(activity, "vendors")
            } catch (e: DidomiNotReadyException) {
                e.printStackTrace()
            }
        }
    }
    // endregion

    private var collectJob: Job? = null

    override fun getTheme() = R.style.CONSENT_POPUP_THEME

    companion object Launcher {

        fun show(fragmentManager: FragmentManager) {
            val dialog = ConsentPopupFragment().apply {
                // Not cancelable, so back presses and outside taps do not close it; it closes when
                // the visibility flow emits false.
                isCancelable = false
            }

            fragmentManager
                .beginTransaction()
                .add(dialog, "io.didomi.dialog.CONSENT_POPUP")
                .commit()
        }
    }
}
