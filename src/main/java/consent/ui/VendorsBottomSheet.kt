/*
 * Shows the vendor list as a fully expanded bottom sheet that cannot be hidden, backed by a
 * VendorConsentViewModel injected in onAttach. onViewCreated resets the model's labels and
 * choices, wires the header, description, list, save button and image from the model, and
 * subscribes to its consent and legitimate-interest LiveData. Each emitted toggle state is applied
 * to the selected vendor, and then that vendor's row is refreshed. onResume shows the view tracker
 * and onPause cancels it, while onDestroyView drops the observers, detaches the adapter and clears
 * the nullable view fields.
 */
package consent.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.mobile.DidomiToggle

class VendorsBottomSheet : BottomSheetDialogFragment() {
    companion object {
        private const val HIDDEN_PEEK_HEIGHT = 5000

        /**
         * Adds the sheet with a fixed tag and no back stack entry, so the returned commit
         * identifier is negative.
         */
        fun show(fragmentManager: FragmentManager): Int {
            return fragmentManager.beginTransaction()
                .add(VendorsBottomSheet(), "io.didomi.dialog.VENDORS")
                .commit()
        }
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Stays null when accessibility services are on, because the decoration is only added
     * otherwise; the callbacks then skip pendingBind through the safe call.
     */
    private var accessibilityHelper: SeparatorDecoration? = null

    private val saveClickListener = View.OnClickListener {
        onSaveClicked(it)
    }

    private val adapterCallbacks =
        object : VendorListAdapter2.Listener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onHeaderClick() {
                accessibilityHelper?.pendingBind = true
                recyclerView?.adapter?.notifyDataSetChanged()
            }

            override fun onVendorClick(position: Int) {
                accessibilityHelper?.pendingBind = true
                (recyclerView?.adapter as? VendorListAdapter2)?.notifyVendorChanged(position)
            }

            override fun onIabLinkClick() {
                UserInfoDialog.show(childFragmentManager)
            }

            override fun onActionClick() {
                VendorDetailFragment.show(childFragmentManager)
            }
        }

    /**
     * Shown in onResume and cancelled in onPause, so it is active only while the sheet is in the
     * foreground.
     */
    private val dialogController = ViewTracker()

    lateinit var model: VendorConsentViewModel

    lateinit var uiProvider: ConsentVisibilityController

    override fun getTheme(): Int {
        return TextAppearanceRes.bottomSheetTheme
    }

    /**
     * Does nothing once the view is destroyed, because recyclerView is null then.
     */
    fun refreshVendor(vendor: Vendor) {
        (recyclerView?.adapter as? VendorListAdapter2)?.notifyVendorUpdated(vendor)
    }

    override fun onAttach(context: Context) {
        // Fills the lateinit model and uiProvider; onViewCreated and onResume read them, so
        // injection has to happen here first.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return View.inflate(context, LayoutIds.vendorsBottomSheet, null)
    }

    override fun onDestroyView() {
        // Observers and the adapter are dropped with the view because the model and callbacks
        // outlive it; nulling the fields turns later callbacks and refreshVendor into no-ops.
        model.consentStateLiveData.removeObservers(viewLifecycleOwner)
        model.legIntStateLiveData.removeObservers(viewLifecycleOwner)
        recyclerView?.run {
            this.adapter = null
            this.layoutManager = null
        }
        recyclerView = null
        accessibilityHelper = null
        super.onDestroyView()
    }

    override fun onPause() {
        dialogController.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        dialogController.show(this, uiProvider)
    }

    override fun onStart() {
        super.onStart()
        val dialog = requireDialog().findViewById<View>(ResourceIds.bottomSheet)
        BottomSheetBehavior.from<View>(dialog).run {
            // 3 is BottomSheetBehavior.STATE_EXPANDED; with hiding off, the sheet cannot be swiped
            // into the hidden state.
            this.setState(3)
            this.setHideable(false)
            this.setPeekHeight(HIDDEN_PEEK_HEIGHT)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        model.resetLabelsIfNeeded()
        model.resetAllChoices()
        // A new list opens with no partner selected: the model outlives it, and the observers below would apply the last
        // opened partner's state to that partner again.
        if (savedInstanceState == null) model.selectedVendorLiveData.value = null
        val resourceId = model.logoResourceId
        val headerView = view.findViewById<HeaderView>(ResourceIds.vendorsHeader)
        headerView.bind(resourceId, model.labels.selectPartnersLabel) { this.dismiss() }

        view
            .findViewById<TextView>(ResourceIds.vendorsDescription)
            .apply {
                text = model.labels.purposesText
                // The text is set even when blank; a null or blank value only hides the view.
                visibility =
                    if (model.labels.purposesText?.isNotBlank() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

        view.findViewById<RecyclerView>(ResourceIds.vendorsList)?.also {
            recyclerView = it
            val accessibilityManager = it.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (!accessibilityManager.isEnabled) {
                val separator = SeparatorDecoration(it, model, adapterCallbacks)
                accessibilityHelper = separator
                it.addItemDecoration(separator)
            }
            it.setHasFixedSize(true)
            it.adapter = VendorListAdapter2(view.context, model, adapterCallbacks)
            // With no item animator, the single-row notifications from the callbacks redraw
            // without change animations.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.setAccessibilityScrollToPosition(model.sortedVendors.size)
            it.setAccessibilityScrollToTop(headerView)
        }

        view.findViewById<Button>(ResourceIds.saveButton).apply {
            background = model.backgroundDrawable
            text = model.labels.saveLabel
            setOnClickListener(this@VendorsBottomSheet.saveClickListener)
            setTextColor(model.vendorsTitleColor)
        }

        view.findViewById<ImageView>(ResourceIds.vendorsImage).apply {
            visibility =
                if (model.isLegIntSectionVisible) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed, even before the
        // explicit removal in onDestroyView.
        model.consentStateLiveData.observe(viewLifecycleOwner) { state ->
            onConsentToggled(state)
        }

        model.legIntStateLiveData.observe(viewLifecycleOwner) { state ->
            onLegitimateInterestToggled(state)
        }
    }

    /**
     * Choices are already applied to the model as the toggles change, so saving only tracks the
     * event and closes the sheet.
     */
    private fun onSaveClicked(view: View) {
        model.trackEvent(PreferencesClickVendorSaveChoicesEvent())
        dismiss()
    }

    private fun updateVendorConsent(
        vendor: Vendor,
        state: DidomiToggle.State,
    ) {
        // Applies the state to the model first so the refreshed row reads the new value.
        model.applyConsentStatus(vendor, state)
        (recyclerView?.adapter as? VendorListAdapter2)?.notifyVendorUpdated(vendor)
    }

    private fun onConsentToggled(state: DidomiToggle.State?) {
        // Any emission while the model's selection flag is set is ignored.
        if (model.isSelectionInProgressFlag) {
            return
        }
        (model.selectedVendorLiveData.value as Vendor?)?.let {
            // Nothing is applied when no vendor is selected, the selected vendor has no consent
            // purposes, or the emitted state is null.
            if (!model.hasPurposes(it) || state == null) {
                return@let
            }
            updateVendorConsent(it, state)
        }
    }

    private fun updateVendorLegitimateInterest(
        vendor: Vendor,
        state: DidomiToggle.State,
    ) {
        // Same order as the consent path: the model is updated first, then the vendor's row.
        model.applyLegIntState(vendor, state)
        (recyclerView?.adapter as? VendorListAdapter2)?.notifyVendorUpdated(vendor)
    }

    private fun onLegitimateInterestToggled(state: DidomiToggle.State?) {
        if (model.isSelectionInProgressFlag) {
            return
        }
        (model.selectedVendorLiveData.value as Vendor?)?.let {
            // Mirrors the consent check but requires legitimate-interest purposes on the selected
            // vendor.
            if (!model.hasLegIntPurposes(it) || state == null) {
                return@let
            }
            updateVendorLegitimateInterest(it, state)
        }
    }
}
