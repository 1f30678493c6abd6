/*
 * Shows one vendor's consent details in a fully expanded bottom sheet, using the vendor selected
 * in the consent model. On view creation it binds the header, the consent and legitimate-interest
 * toggles and each disclosure section from that model, hiding sections the model has no data for.
 * Toggle changes are written back to the model, and on dismissal a VendorsBottomSheet parent is
 * asked to refresh the vendor. Device storage disclosures may load asynchronously, with a progress
 * bar and a LiveData observer waiting for completion.
 */
package consent.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Log
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.mobile.DidomiToggle
import com.mbdiffusion.machineryzone.R

class VendorDetailFragment : BottomSheetDialogFragment(), VendorDisclosuresAdapter.Listener {

    lateinit var model: VendorConsentViewModel
    lateinit var disclosuresModel: VendorDataStorageViewModel
    lateinit var uiProvider: ConsentVisibilityController

    /**
     * Set only when disclosures must wait for loading; it stays null when the data is already
     * complete and is cleared in onDestroy.
     */
    private var progressBar: ProgressBar? = null
    /**
     * Holds the completion observer so it can be removed once, either on completion or when the
     * fragment is destroyed.
     */
    private var observer: Observer<Boolean>? = null

    // region Lifecycle
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model, disclosuresModel and uiProvider are set
        // before later lifecycle steps read them.
        ComponentHolder.component.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return View.inflate(context, LayoutIds.VENDOR_DETAIL, null)
    }

    override fun onDestroy() {
        // Detaches any pending completion observer so that a later completion does not call
        // showDisclosures after destruction.
        removeObserver()

        progressBar = null

        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // With no selected vendor there is nothing to refresh; otherwise the parent is refreshed
        // only when it is a VendorsBottomSheet.
        val vendor = model.selectedVendorLiveData.value ?: return
        (parentFragment as? VendorsBottomSheet)?.refreshVendor(vendor)
    }

    override fun onPause() {
        // Tracking stops with the fragment's pause and restarts in onResume, so it runs only while
        // the sheet is resumed.
        viewTracker.cancel()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        viewTracker.show(this, uiProvider)
    }

    override fun onStart() {
        super.onStart()

        requireDialog().findViewById<View>(R.id.design_bottom_sheet)!!.let { bottomSheetView ->
            BottomSheetBehavior.from(bottomSheetView).let { bottomSheetBehavior ->
                // 3 is the expanded state
                bottomSheetBehavior.state = 3
                bottomSheetBehavior.isHideable = false
                bottomSheetBehavior.peekHeight = 5000
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every binder below needs the selected vendor, so a missing one closes the sheet before
        // anything is bound.
        val vendor = model.selectedVendorLiveData.value

        if (vendor == null) {
            Log.e("Vendor not initialized, abort")
            dismiss()
            return
        }

        // The trailing lambda is the header's close action, which dismisses the sheet.
        view.findViewById<HeaderView>(R.id.vendor_detail_header).bind(
            model.logoResourceId,
            model.labels.partnersTitle
        ) {
            dismiss()
        }
        view.findViewById<DidomiToggle>(R.id.consent_toggle).also {
            // A null consent state shows as UNKNOWN.
            it.setState(model.consentStateLiveData.value ?: DidomiToggle.State.UNKNOWN)
            it.setCallback(object : DidomiToggle.Callback {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    // The new state is stored before refreshVendors, so the refresh sees it.
                    model.setConsentState(state)
                    model.refreshVendors()
                }
            })
        }
        view.findViewById<DidomiToggle>(R.id.leg_int_toggle).also {
            // With purposes disabled the toggle is hidden; otherwise its state is set only when
            // the model has one. The callback is attached in both cases.
            if (!model.isPurposesEnabled) {
                it.setVisibility(View.GONE)
            } else {
                model.legIntStateLiveData.value?.let { legIntState ->
                    it.setState(legIntState)
                }
            }
            it.setCallback(object : DidomiToggle.Callback {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    model.setLegIntState(state)
                    model.refreshVendors()
                }
            })
        }
        view.findViewById<TextView>(R.id.text_title).text = vendor.name
        bindIdentifiers(view, vendor)
        bindRetentionPeriods(view, vendor)
        bindPurposes(view, vendor)
        bindProcessingPurposes(view, vendor)
        bindPrivacyPolicy(view, vendor)
        bindCookieLifespan(view, vendor)
        loadDisclosures(view, vendor)
    }
    // endregion

    // region UI Binding
    private fun bindIdentifiers(view: View, vendor: Vendor) {
        val purposesDisclosureGroup: Group = view.findViewById(R.id.disclosure_purposes_group)
        val purposesTextView: TextView = view.findViewById(R.id.disclosure_purposes)
        val disclosuresTextView: TextView = view.findViewById(R.id.disclosures)

        // The disclosure must hold exactly two strings, purpose text then disclosure text. Null or
        // any other size, say one or three, hides the disclosures title and text.
        val purposesDisclosure = model.getPurposesDisclosure(vendor)
        if (purposesDisclosure == null || purposesDisclosure.size != 2) {
            // With purposes enabled the whole purposes group is hidden; with them disabled it
            // stays visible with the dataProcessingConsent label.
            if (model.isPurposesEnabled) {
                purposesDisclosureGroup.visibility = View.GONE
            } else {
                purposesTextView.text = model.labels.dataProcessingConsent
            }

            disclosuresTextView.visibility = View.GONE
            view.findViewById<View>(R.id.disclosures_title).visibility = View.GONE
        } else {
            purposesTextView.text = purposesDisclosure[0]
            disclosuresTextView.text = purposesDisclosure[1]
        }
    }

    private fun bindRetentionPeriods(view: View, vendor: Vendor) {
        val legIntDisclosureGroup: Group = view.findViewById(R.id.disclosure_leg_int_group)
        val legIntTextView: TextView = view.findViewById(R.id.disclosure_leg_int)
        val retentionTextView: TextView = view.findViewById(R.id.disclosure_retention)

        // Same two-entry rule: index 0 fills the legitimate-interest text and index 1 the
        // retention text; otherwise both are hidden along with the retention title.
        val legIntDisclosure = model.getLegIntDisclosure(vendor)
        if (legIntDisclosure == null || legIntDisclosure.size != 2) {
            legIntDisclosureGroup.visibility = View.GONE
            retentionTextView.visibility = View.GONE
            view.findViewById<View>(R.id.retention_title).visibility = View.GONE
        } else {
            legIntTextView.text = legIntDisclosure[0]
            retentionTextView.text = legIntDisclosure[1]
        }
    }

    private fun bindProcessingPurposes(view: View, vendor: Vendor) {
        val disclosuresTextView: TextView =
            view.findViewById(R.id.disclosure_processing_purpose_title)
        val purposesTextView: TextView = view.findViewById(R.id.disclosure_processing_purpose)

        // The section and its separator show only when hasEssentialPurposes is true, titled with
        // requiredDataProcessing and filled with the model's leg-int text for the vendor.
        if (!model.hasEssentialPurposes(vendor)) {
            disclosuresTextView.visibility = View.GONE
            purposesTextView.visibility = View.GONE
            view.findViewById<View>(R.id.disclosure_processing_purpose_separator).visibility =
                View.GONE
        } else {
            disclosuresTextView.text = model.labels.requiredDataProcessing
            purposesTextView.text = model.getVendorLegIntText(vendor)
        }
    }

    private fun bindPurposes(view: View, vendor: Vendor) {
        val purposesGroup: TextView = view.findViewById(R.id.disclosures_purposes_group)
        val purposesTextView: TextView = view.findViewById(R.id.disclosures_purposes)

        // canShowStorageInfo gates this section: false hides the title, text and separator, and
        // true fills them with the additionalDataProcessing label and the vendor's purposes text.
        if (!model.canShowStorageInfo(vendor)) {
            purposesGroup.visibility = View.GONE
            purposesTextView.visibility = View.GONE
            view.findViewById<View>(R.id.disclosures_purposes_separator).visibility = View.GONE
        } else {
            purposesGroup.text = model.labels.additionalDataProcessing
            purposesTextView.text = model.getVendorPurposesText(vendor)
        }
    }

    private fun bindPrivacyPolicy(view: View, vendor: Vendor) {
        view.findViewById<TextView>(R.id.privacy_policy).also {
            // The disclaimer is HTML. LinkMovementMethod makes its links respond to taps, and they
            // take legIntTitleColor only when isSectionEnabled.
            it.text = model.getVendorDisclaimer(vendor).fromHtml()
            it.movementMethod = LinkMovementMethod.getInstance()

            if (model.isSectionEnabled) {
                it.setLinkTextColor(model.legIntTitleColor)
            }
        }
    }

    private fun bindCookieLifespan(view: View, vendor: Vendor) {
        val cookiesLifespanTitle: TextView =
            view.findViewById(R.id.disclosure_cookie_lifespan_title)
        val cookiesLifespanTextView: TextView =
            view.findViewById(R.id.disclosure_cookie_lifespan)

        // Three outcomes: with no storage disclosure, title and text are hidden; with a disclosure
        // but no storage access, only the title shows; with storage access, both show and the text
        // is the storage duration.
        if (vendor.hasStorageDisclosure()) {
            cookiesLifespanTitle.text = model.labels.deviceStorageLabel
            if (vendor.usesStorageAccess()) {
                cookiesLifespanTextView.text = model.getStorageDurationText(vendor)
            } else {
                cookiesLifespanTextView.visibility = View.GONE
            }
        } else {
            cookiesLifespanTitle.visibility = View.GONE
            cookiesLifespanTextView.visibility = View.GONE
        }
    }

    private fun loadDisclosures(view: View, vendor: Vendor) {
        // Completed data is shown at once; otherwise a progress bar stays visible until
        // deviceStorageCompleteLiveData turns true.
        if (model.isDeviceStorageComplete) {
            showDisclosures(view, vendor)
        } else {
            progressBar = view.findViewById<ProgressBar>(R.id.vendor_device_storage_disclosures)
            progressBar?.visibility = View.VISIBLE

            // Wait until the device storage data is complete
            val completeObserver = Observer<Boolean> { isComplete ->
                if (isComplete == true) {
                    removeObserver()
                    showDisclosures(view, vendor)
                }
            }
            // Tied to this fragment's lifecycle, so LiveData stops delivering after destruction;
            // the observer is also stored for explicit removal.
            model.deviceStorageCompleteLiveData.observe(this, completeObserver)
            observer = completeObserver

            // Request the data for this vendor
            model.saveVendorConsentAsync(vendor)
        }
    }

    private fun showDisclosures(view: View, vendor: Vendor) {
        // Hide progress
        progressBar?.visibility = View.GONE

        // A vendor without device storage disclosures leaves the list hidden and skips the adapter
        // setup; the progress bar is null when the data was complete on entry.
        if (!model.hasDeviceStorageDisclosures(vendor)) {
            // Hide the disclosures
            view.findViewById<RecyclerView>(R.id.disclosures_list).visibility = View.GONE
            return
        }

        val disclosuresView = view.findViewById<RecyclerView>(R.id.disclosures_list)

        // Load disclosures data
        disclosuresModel.setVendor(
            vendor.name,
            vendor.deviceStorageDisclosures as DeviceStorageDisclosures
        )

        // Show the disclosures
        val layoutManager = LinearLayoutManager(disclosuresView.context)
        // Passing this fragment as the listener routes the adapter's vendor-list request to
        // openVendorList.
        val disclosuresAdapter = VendorDisclosuresAdapter(disclosuresModel, this)
        disclosuresView.layoutManager = layoutManager
        disclosuresView.adapter = disclosuresAdapter
        disclosuresView.visibility = View.VISIBLE
    }

    override fun openVendorList() {
        // Opened on the child fragment manager, so the dialog belongs to this sheet.
        DeviceStorageDisclosureDialog.show(childFragmentManager)
    }

    private fun removeObserver() {
        // A second call finds observer null and does nothing, which lets both the completion
        // handler and onDestroy call it.
        observer?.let {
            model.deviceStorageCompleteLiveData.removeObserver(it)
            observer = null
        }
    }
    // endregion

    private val viewTracker = ViewTracker()

    override fun getTheme() = R.style.VENDOR_DETAIL_THEME

    companion object Launcher {

        fun show(fragmentManager: FragmentManager) {
            // Each call adds a new sheet under the same tag, and commit schedules the transaction
            // rather than running it immediately.
            VendorDetailFragment().let {
                fragmentManager
                    .beginTransaction()
                    .add(it, "io.didomi.dialog.VENDOR_DETAIL")
                    .commit()
            }
        }
    }
}
