/*
 * Shows the vendor list as a non-cancelable full-screen dialog built on an injected
 * VendorDetailViewModel and a VendorListAdapter. Row callbacks and consent or legitimate-interest
 * LiveData changes each update the model, refresh the affected rows and recompute the master
 * toggle. While resumed, the fragment collects the preferences visibility flow and dismisses
 * itself when it turns false. onEvent restores focus and scroll position when the vendor detail
 * returns, and dismissal is reported to the host activity.
 */
package consent.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Vendor
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.Job
import com.mbdiffusion.machineryzone.R

class VendorsFragment : DialogFragment(), SimpleCallback {
    private var listener: VendorsListener? = null
    private lateinit var adapter: VendorListAdapter
    lateinit var model: VendorDetailViewModel

    lateinit var uiProvider: ConsentVisibilityController
    private var job: Job? = null

    override fun getTheme(): Int {
        return R.style.TVDidomiTheme
    }

    override fun onAttach(context: Context) {
        // Injection fills model and uiProvider, which onCreateView and onResume read; lateinit
        // would throw if they ran first.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
        // as? yields null when the activity is not a VendorsListener; onBack and onDismiss
        // forwarding then does nothing.
        listener = activity as? VendorsListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Neither back nor an outside touch closes the dialog; it ends only through dismiss.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0
            )
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_vendors, container, false)
        adapter = VendorListAdapter(model)
        adapter.vendorListener = vendorListener
        // Runs before reload and updateMasterToggle, so rows and master switch read the model
        // after the reset.
        model.resetAllChoices()
        vendorsRecyclerView = view.findViewById(R.id.vendors_recycler_view)
        vendorsRecyclerView.setHasFixedSize(true)
        vendorsRecyclerView.layoutManager =
            CenterLayoutManager(
                view.context,
                RecyclerView.VERTICAL,
                false,
            )
        vendorsRecyclerView.adapter = adapter
        // Rows of view type -3 are drawn as headers
        val headerItemDecoration =
            HeaderItemDecoration(
                vendorsRecyclerView,
                decision = { pos -> adapter.getItemViewType(pos) == -3 },
            )
        vendorsRecyclerView.addItemDecoration(headerItemDecoration)
        // With no animator, the frequent notifyVendorChanged calls redraw rows immediately.
        vendorsRecyclerView.itemAnimator = null
        adapter.reload()
        updateMasterToggle()
        return view
    }

    override fun onDestroyView() {
        model.consentStateLiveData.removeObservers(viewLifecycleOwner)
        model.legIntStateLiveData.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onPause() {
        // Cancelling here and restarting in onResume keeps one collector at a time, active only
        // while resumed.
        job?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        job =
            collectInLifecycle(uiProvider.getPreferencesVisibleFlow()) { isPreferencesVisible ->
                if (!isPreferencesVisible)
                    dismiss()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers act on the currently selected vendor through the handle methods below.
        model.consentStateLiveData.observe(viewLifecycleOwner) { state ->
            handleEnabledChange(state)
        }
        model.legIntStateLiveData.observe(viewLifecycleOwner) { state ->
            handleLegitimateChange(state)
        }
    }

    /**
     * Assigned in onCreateView; onEvent reads it, so it must not run before the view exists.
     */
    private lateinit var vendorsRecyclerView: RecyclerView

    private val vendorListener =
        object : ResultCallback<Vendor> {
            override fun onBack() {
                listener?.onBack()
            }

            // Sets every vendor, then forces the switch to the requested value instead of
            // recomputing it.
            override fun onMasterToggle(enabled: Boolean) {
                model.applyAllConsent(enabled)
                adapter.updateConsentSwitch(enabled)
                adapter.notifyVendorItemsChanged()
            }

            override fun onOpenDetail(item: Vendor) {
                openVendorDetail()
            }

            override fun onItemToggle(
                item: Vendor,
                enabled: Boolean,
            ) {
                // Only ENABLED or DISABLED is produced from the boolean.
                val newState =
                    if (enabled) {
                        DidomiToggle.State.ENABLED
                    } else {
                        DidomiToggle.State.DISABLED
                    }
                model.updateVendorConsent(item, newState)
                adapter.notifyVendorChanged(item)
                // Recomputed after each change, e.g. enabling the last disabled vendor makes
                // areAllConsentsEnabled true and the switch turns on.
                updateMasterToggle()
            }
        }

    private fun handleEnabledChange(state: DidomiToggle.State?) {
        // Emissions during a selection are ignored, as are a null selected vendor, a vendor
        // without purposes and a null state.
        if (model.isSelectionInProgressFlag) return
        val item = model.selectedVendorLiveData.value ?: return
        if (model.hasPurposes(item)) {
            state ?: return
            applyVendorConsent(item, state)
        }
    }

    private fun applyVendorConsent(
        item: Vendor,
        state: DidomiToggle.State,
    ) {
        model.applyConsentStatus(item, state)
        adapter.notifyVendorChanged(item)
        updateMasterToggle()
    }

    private fun handleLegitimateChange(state: DidomiToggle.State?) {
        if (model.isSelectionInProgressFlag) return
        val item = model.selectedVendorLiveData.value ?: return
        // Unlike the consent path, this path leaves the master toggle unchanged.
        if (model.hasLegIntPurposes(item)) {
            state ?: return
            applyVendorLegitimateInterest(item, state)
        }
    }

    private fun applyVendorLegitimateInterest(
        item: Vendor,
        state: DidomiToggle.State,
    ) {
        model.applyLegIntState(item, state)
        adapter.notifyVendorChanged(item)
    }

    fun openVendorDetail() {
        // Focus requests stay off while the detail is shown; onEvent turns them back on.
        adapter.shouldFocus = false
        // The third and fourth animators play when the back stack entry is popped.
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.animator.enter_animator,
                R.animator.exit_animator,
                R.animator.enter_animator_back,
                R.animator.exit_animator_back,
            )
            .add(R.id.container, VendorListFragment())
            .addToBackStack("TVVendorDetailFragment")
            .commit()
    }

    private fun updateMasterToggle() {
        adapter.updateConsentSwitch(model.areAllConsentsEnabled())
    }

    override fun onEvent() {
        adapter.shouldFocus = true
        // Reloads first so the cursor position scrolled to exists in the refreshed list.
        adapter.reload()
        requireActivity().runOnUiThread {
            vendorsRecyclerView.scrollToPosition(model.cursorPosition)
        }
    }

    override fun dismiss() {
        // The host hears of the dismissal before the dialog closes; after onDetach the listener is
        // null and this is skipped.
        listener?.onDismiss()
        super.dismiss()
    }
}
