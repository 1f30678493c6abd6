/*
 * Shows a bottom-sheet detail view for one additional data processing item passed in through
 * fragment arguments. The static show builds the fragment and stores the item in its arguments,
 * and onCreateView reads it back, hands it to the injected model and fills the header, footer,
 * title and description from it. Injection happens in onAttach, before any view is created. Each
 * resume starts the tracker with the visibility controller and scrolls to the top, and each pause
 * cancels the tracker. In onStart the sheet is expanded and can't be hidden by dragging.
 */
package consent.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject

class AdditionalDataProcessingDialog : BottomSheetDialogFragment() {
    @Inject
    lateinit var model: PurposeDetailViewModel

    @Inject
    lateinit var uiProvider: ConsentVisibilityController

    private val dialogJobHolder = ViewTracker()

    private var scrollView: NestedScrollView? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set before onCreateView
        // reads the model.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = View.inflate(context, LayoutIds.additionalDataProcessingDialog, null)
        // With no argument under DATA_PROCESSING the dialog dismisses itself and returns no view.
        // A non-null value of another type makes the cast throw.
        val selectedDataProcessing =
            arguments?.getParcelable<Parcelable>(DATA_PROCESSING) as Purpose2? ?: run { dismiss(); return null }
        // The model gets the selected item before any of its text getters below are called.
        model.selectedItem = selectedDataProcessing
        rootView.findViewById<HeaderView>(ResourceIds.dataProcessingHeader).bind(
            model.logoResourceId,
            model.getHeaderText(),
            this::dismiss
        )
        rootView.findViewById<TextView>(ResourceIds.dataProcessingFooter).text = model.getFooterText()
        rootView.findViewById<TextView>(ResourceIds.dataProcessingTitle).text = model.getTitle()
        // The title is hidden when its text is empty (length 0), so no blank row takes space; the
        // description below follows the same rule.
        rootView.findViewById<TextView>(ResourceIds.dataProcessingTitle).visibility = if (rootView.findViewById<TextView>(ResourceIds.dataProcessingTitle).length() <= 0) View.GONE else View.VISIBLE
        rootView.findViewById<TextView>(ResourceIds.dataProcessingDescription).text = model.getDescriptionText()
        rootView.findViewById<TextView>(ResourceIds.dataProcessingDescription).visibility = if (rootView.findViewById<TextView>(ResourceIds.dataProcessingDescription).length() <= 0) View.GONE else View.VISIBLE
        scrollView = rootView.findViewById(ResourceIds.dataProcessingScrollView)
        return rootView
    }

    override fun onDestroyView() {
        // The view reference is dropped with the view; onResume reaches it through a safe call, so
        // a null here just skips the scroll reset.
        scrollView = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Cancelling on pause and showing again on resume keeps the tracker active only while the
        // dialog is in the foreground.
        dialogJobHolder.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        dialogJobHolder.show(this, uiProvider)
        // The content goes back to the top every time the dialog resumes, not only the first time.
        scrollView?.scrollTo(0, 0)
    }

    override fun onStart() {
        super.onStart()
        val d: Dialog? = dialog
        // There is no Dialog when the fragment isn't shown as one, so there is no sheet to
        // configure.
        if (d == null) {
            return
        }
        // If the layout has no view with the bottom-sheet id, the default sheet behavior stays in
        // place.
        val bottomSheet = d.findViewById<View>(ResourceIds.bottomSheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setState(3)
        // Turning off hiding stops the user from swiping the sheet away; only the header's dismiss
        // action closes it.
        behavior.setHideable(false)
        behavior.setPeekHeight(5000)
    }

    companion object {
        private const val DIALOG_ADDITIONAL_DATA_PROCESSING_DETAIL_TAG =
            "io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL"
        private const val DATA_PROCESSING = "data_processing"

        fun show(fragmentManager: FragmentManager, dataProcessing: Purpose2) {
            val modal = AdditionalDataProcessingDialog()
            val args = Bundle()
            // The item travels in the arguments bundle under the same key onCreateView reads, so
            // the fragment can be recreated from it.
            args.putParcelable(DATA_PROCESSING, dataProcessing)
            modal.arguments = args
            modal.show(
                fragmentManager,
                DIALOG_ADDITIONAL_DATA_PROCESSING_DETAIL_TAG
            )
        }
    }
}
