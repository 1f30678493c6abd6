/*
 * Bottom-sheet dialog that steps through a vendor's storage disclosures one page at a time. The
 * injected view model holds the current selection and supplies the header, labels and button
 * styling. The previous and next buttons move that selection and swap a child
 * StorageDisclosureFragment into one container under a fixed tag. On start the sheet is forced
 * open and cannot be hidden, and a view tracker runs from resume until pause.
 */
package consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject

class DeviceStorageDisclosureDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var model: VendorDataStorageViewModel

    @Inject
    lateinit var uiProvider: ConsentVisibilityController

    private val analytics = ViewTracker()

    override fun getTheme(): Int {
        return TextAppearanceRes.dialogTheme
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so model and uiProvider are set before any later
        // callback reads them.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with no parent, so container layout params are not applied to its
        // root.
        return View.inflate(requireContext(), LayoutIds.deviceStorageDisclosure, null)
    }

    override fun onPause() {
        // Tracking is cancelled on every pause and shown again on every resume, so each show is
        // paired with a cancel.
        analytics.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        analytics.show(this, uiProvider)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = requireDialog().findViewById<View>(ResourceIds.bottomSheet)

        BottomSheetBehavior.from(bottomSheet).let {
            // Expanded and not hideable, with a fixed 5000-pixel peek height, the sheet stays open
            // until dismissed.
            it.setState(BottomSheetBehavior.STATE_EXPANDED)
            it.setHideable(false)
            it.setPeekHeight(5 * 1000)
        }
    }

    private fun showDisclosureContent(forward: Boolean) {
        // When the model reports no selection, the dialog closes instead of showing an empty page.
        if (!model.hasSelection()) {
            dismiss()
            return
        }

        childFragmentManager.beginTransaction().run {
            if (forward) {
                setCustomAnimations(
                    AnimationRes.enterForward,
                    AnimationRes.exitForward
                )
            } else {
                setCustomAnimations(
                    AnimationRes.enterBackward,
                    AnimationRes.exitBackward
                )
            }
            // Replacing under the same tag keeps one content fragment in the container. The flag
            // only chooses which animation pair plays.
            replace(ResourceIds.disclosureContainer, StorageDisclosureFragment(), "io.didomi.dialog.DISCLOSURE_CONTENT")
            commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<HeaderView>(ResourceIds.header).run {
            // The header's close action dismisses the whole dialog.
            bind(model.getLogoResourceId(), model.vendorName, this@DeviceStorageDisclosureDialog::dismiss)
        }

        (view.findViewById(ResourceIds.previousButton) as Button).run {
            setOnClickListener {
                // The selection moves before the content is swapped in.
                model.previous()
                // Switch to the previous disclosure with a slide
                showDisclosureContent(true)
            }
            setText(model.getPreviousStorageLabel())
            background = model.getBackground()
            setTextColor(model.getTextColor())
        }

        (view.findViewById(ResourceIds.nextButton) as Button).run {
            setOnClickListener {
                model.next()
                // Switch to the next disclosure with a slide
                showDisclosureContent(false)
            }
            setText(model.getNextStorageLabel())
            background = model.getBackground()
            setTextColor(model.getTextColor())
        }

        // The first content fragment is added here, and later navigation replaces it.
        childFragmentManager.beginTransaction()
            .add(ResourceIds.disclosureContainer, StorageDisclosureFragment(), "io.didomi.dialog.DISCLOSURE_CONTENT")
            .commit()
    }

    companion object {
        fun show(fragmentManager: FragmentManager): Int {
            // Adds the dialog by tag only, with no container, and returns the id from
            // FragmentTransaction.commit.
            return fragmentManager.beginTransaction()
                .add(DeviceStorageDisclosureDialog(), "io.didomi.dialog.DEVICE_STORAGE_DISCLOSURE")
                .commit()
        }
    }
}
