/*
 * Shows a consent notice in a bottom sheet dialog that the user cannot cancel, and wires its
 * buttons to the view model and to the Didomi preferences screen. Injection in onAttach has to
 * come before onCreateView binds the view. While the fragment is resumed it collects a visibility
 * flow and dismisses itself once that flow reports false.
 */
package consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import kotlinx.coroutines.Job

class ConsentBottomSheet : BottomSheetDialogFragment() {

    lateinit var model: NoticeViewModel

    lateinit var uiProvider: ConsentVisibilityController

    private var job: Job? = null

    override fun getTheme(): Int = TextAppearanceRes.bottomSheetTheme

    override fun onAttach(context: Context) {
        // Fills the lateinit model and uiProvider, which onCreateView and onResume read, so this
        // has to run first.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.consentBottomSheet, container, false)

        NoticeBinder(view, model, consentListener).bind()

        return view
    }

    override fun onPause() {
        // Stops the collector started in onResume, so the next resume starts one fresh collector
        // instead of adding a second.
        this.job?.cancel(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.job = this.collectInLifecycle(uiProvider.getNoticeVisibleFlow()) { visible ->
            if (!visible) {
                // The sheet closes as soon as the notice flag reports false.
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or its container view is absent, the sheet keeps its default behavior.
        val bottomSheet = dialog?.findViewById<View>(ResourceIds.bottomSheetContainer) ?: return

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setPeekHeight(5000)
        behavior.setState(3)
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onCreateView passes
     * it to the binder, even though it is declared further down.
     */
    private val consentListener = object : NoticeBinder.NoticeCallback {

        override fun onDisagree() {
            model.onDisagreeClick()
        }

        override fun onLearnMore() {
            model.onMoreInfoClick()
            // Throws if the SDK is not ready; the exception is only printed, so the click does
            // nothing beyond the model call above.
            try {
                Didomi.getInstance().showPreferences(activity)
            } catch (ex: DidomiNotReadyException) {
                ex.printStackTrace()
            }
        }

        override fun onVendorsLink() {
            try {
                Didomi.getInstance().showPreferences(activity, "vendors")
            } catch (ex: DidomiNotReadyException) {
                ex.printStackTrace()
            }
        }

        override fun onAgree() {
            model.onAgreeClick()
        }
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            ConsentBottomSheet().apply {
                // With cancel turned off, back presses and outside taps do not close the sheet; it
                // closes through dismiss when the visibility flow turns false.
                isCancelable = false
            }.also { dialog ->
                fragmentManager.beginTransaction()
                    .add(dialog, "io.didomi.dialog.CONSENT_BOTTOM")
                    .commit()
            }
        }
    }
}
