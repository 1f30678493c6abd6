/*
 * Shows the consent preferences as a bottom sheet that cannot be dragged away, listing purposes
 * and purpose categories with toggles, plus accept-all, reject-all and save buttons. The model is
 * injected in onAttach before anything reads it. onViewCreated loads the stored choices into the
 * model, builds the list adapter, wires the buttons and observes three toggle LiveData streams.
 * Row toggles reach the listener, which updates the model first and then the adapter row, while
 * LiveData emissions refresh the selected row. Most changes end in updateButtons, which swaps the
 * accept/reject container and the save view, and a scroll listener records whether the list
 * reached its last item.
 */
package consent.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import consent.ui.EventMarker.ItemType
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import io.didomi.sdk.view.mobile.DidomiToggle

class PurposesDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set by the injection in onAttach; any callback that reads it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: PurposesViewModel
    /**
     * View references are nullable and cleared in onDestroyView, and every later use goes through
     * a safe call, so callbacks arriving after the view is gone do nothing.
     */
    private var loadingView: View? = null
    private var saveView: SaveView? = null
    private var primaryButton: Button? = null
    private var secondaryButton: Button? = null
    private var descriptionText: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Its show and cancel calls in onResume and onPause tie it to the resumed state.
     */
    private val visibilityTracker = ViewTracker()

    override fun getTheme(): Int = TextAppearanceRes.bottomSheetDialogTheme

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so model is set before later callbacks such as
        // onCreateDialog read it.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back presses and outside taps are reported to the model as a dismissal; this only fires
        // while isCancelable is true.
        model.dismissPreferences()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // In leg-int-only mode, back-press and outside-tap cancellation are turned off, so
        // onCancel and dismissPreferences cannot run from them.
        isCancelable = !model.isLegIntOnly()
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = View.inflate(context, LayoutIds.purposesFragment, null)
        return root
    }

    override fun onDestroyView() {
        // Observers are removed before the view lifecycle ends, even though they were registered
        // with viewLifecycleOwner.
        model.getPurposeToggle().removeObservers(viewLifecycleOwner)
        model.getLegIntToggle().removeObservers(viewLifecycleOwner)
        model.getCategoryToggle().removeObservers(viewLifecycleOwner)
        loadingView = null
        saveView = null
        primaryButton = null
        secondaryButton = null
        descriptionText = null
        // The adapter, layout manager and scroll listener are detached so the RecyclerView keeps
        // no reference to this fragment's listener objects.
        recyclerView?.let { recycler ->
            recycler.adapter = null
            recycler.layoutManager = null
            recycler.removeOnScrollListener(scrollListener)
        }
        recyclerView = null
        super.onDestroyView()
    }

    override fun onPause() {
        visibilityTracker.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        visibilityTracker.show(this, model.getUiProvider())
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or its sheet container is missing, the sheet behaviour is left unchanged.
        val dialogView = dialog?.findViewById<View>(ResourceIds.bottomSheetContainer) ?: return
        val behavior = BottomSheetBehavior.from(dialogView)
        // Not hideable, so dragging down cannot dismiss the sheet; the 5000 px peek height keeps
        // the collapsed state from being a short strip.
        behavior.setHideable(false)
        behavior.setPeekHeight(5000)
        behavior.setState(3)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The model is filled from the stored token and user status before the purposes are
        // updated and before getPreferencesListItems builds the rows below.
        model.loadChoicesFromToken()
        model.loadVendorsFromUserStatus()
        model.onPurposesViewed()
        model.updatePurposes(model.getVendorRepository().purposes)

        // Header
        val header = view.findViewById<HeaderView>(ResourceIds.purposesHeader)
        header.bind(
            model.getLogoResId(),
            model.getPrivacyLabel(),
            if (model.canClose()) {
                model::closePreferences
            } else {
                null
            },
        )

        // Recycler view
        recyclerView = view.findViewById<RecyclerView?>(ResourceIds.purposesRecyclerView)?.apply {
            // The adapter gets a mutable copy of the model's items and the same listener object
            // that the item builder receives. Accessibility scrolling targets the item count and
            // uses the header as the top.
            adapter = PurposeListAdapter2(model.getPreferencesListItems(listener).toMutableList(), listener)
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            // Lets the end-of-list check run again each time scrolling settles.
            addOnScrollListener(scrollListener)
            (adapter as PurposeListAdapter2).let { dataAdapter ->
                this.setAccessibilityScrollToPosition(dataAdapter.itemCount)
            }
            this.setAccessibilityScrollToTop(header)
        }

        // Save view
        saveView = view.findViewById<SaveView?>(ResourceIds.purposesSaveView)?.apply {
            // The save button uses the same background drawable and stroke text color as the agree
            // button.
            setDescriptionText(model.getDisabledSaveButtonDescription())
            saveButton.apply {
                background = model.getBackgroundDrawable()
                text = model.getSaveButtonLabel()
                setOnClickListener { onSaveClicked(it) }
                setTextColor(model.getStrokeColor())
            }
        }
        val logoView = view.findViewById<ImageView>(ResourceIds.purposesLogo)
        val secondaryLogo = saveView?.logoImage
        // Both logos are hidden with INVISIBLE rather than GONE, so they still take up layout
        // space.
        if (model.shouldDisplay(true)) {
            logoView.visibility = View.INVISIBLE
            secondaryLogo?.visibility = View.INVISIBLE
        } else {
            logoView.visibility = View.VISIBLE
            secondaryLogo?.visibility = View.VISIBLE
        }

        // Loading view
        loadingView = view.findViewById(ResourceIds.purposesButtonsContainer)

        // Accept/Deny
        primaryButton = view.findViewById<Button?>(ResourceIds.agreeButton)?.apply {
            text = model.getAgreeAllLabel()
            setOnClickListener { onAcceptClicked(it) }
            setTextColor(model.getStrokeColor())
            // Backgrounds are set in a posted runnable, so they are applied on a later main-thread
            // pass rather than during onViewCreated.
            post { applyPrimaryBackground(this) }
        }
        secondaryButton = view.findViewById<Button?>(ResourceIds.disagreeButton)?.apply {
            text = model.getDisagreeAllLabel()
            setOnClickListener { onRejectClicked(it) }
            setTextColor(model.getTextColor())
            post { applySecondaryBackground(this) }
        }
        // Prompt text that updateConsentText later fades out or hides.
        descriptionText = view.findViewById<TextView?>(ResourceIds.purposesScrollText)?.also { it.text = model.getDisableScrollLabel() }

        // Events
        model.getLegIntToggle().observe(viewLifecycleOwner, ::onPurposeLiveDataChanged)
        // The leg-int stream always refreshes the selected purpose row. The purpose stream
        // refreshes it only when that purpose has a leg-int choice, and the category stream
        // refreshes the selected category row.
        model.getPurposeToggle().observe(viewLifecycleOwner, ::onPurposeToggled)
        model.getCategoryToggle().observe(viewLifecycleOwner, ::onCategoryToggled)

        // Make sure to check if the user scrolled the fragment or not
        view.post { updateScrolledToEnd() }
        // The vendors sheet opens from the arguments only on a fresh creation, because after
        // recreation savedInstanceState is non-null; showVendorsDialog also skips it if one is
        // already attached.
        if (savedInstanceState == null && arguments?.getBoolean("OPEN_VENDORS", false) == true) {
            showVendorsDialog()
        }
    }

    /**
     * Handles every interaction from list rows; it exists from construction on, so onViewCreated
     * can pass it to both the item builder and the adapter.
     */
    private val listener = object : PurposeListAdapter2.Listener {
        override fun onDetailsClicked(type: ItemType, id: String) {
            when (type) {
                ItemType.Purpose -> {
                    // An unknown id returns without opening anything; the toggle states and
                    // selection are set in the model before PurposeDetailDialog.show is called.
                    val purpose = model.getPurpose(id) ?: return
                    model.updateToggleStates(purpose)
                    model.selectPurpose(purpose)
                    PurposeDetailDialog.show(parentFragmentManager)
                }

                ItemType.Category -> {
                    val category = model.getPurposeCategory(id) ?: return
                    CategoryDetailDialog.show(parentFragmentManager, category)
                }

                else -> {
                    // Rows of any other type have no details view here, so a details click on one
                    // throws.
                    throw Throwable("Invalid type ($type)")
                }
            }
        }

        override fun onToggleChanged(type: ItemType, id: String, state: DidomiToggle.State) {
            // updateToggleStates runs whenever the id matches a purpose, whatever the type. The
            // consent only changes for Purpose rows.
            val purpose = model.getPurpose(id)
            if (purpose != null) {
                model.updateToggleStates(purpose)
                if (type == ItemType.Purpose) {
                    model.updatePurposeConsent(purpose, state)

                    val recycler = recyclerView
                    (recycler?.adapter as? PurposeListAdapter2)
                        ?.updatePurposeState(id, state, model.getDefaultConsentState(), true)
                }
            }

            // A category toggle applies the state through the model and then refreshes that row.
            // An id that matches neither a purpose nor a category changes nothing but still
            // refreshes the buttons.
            if (type == ItemType.Category) {
                val category = model.getPurposeCategory(id)
                if (category != null) {
                    model.applyCategoryConsent(category, state)
                    val recycler = recyclerView
                    (recycler?.adapter as? PurposeListAdapter2)
                        ?.updateCategoryState(id, state, model.getDefaultConsentState(), true)
                }
            }

            updateButtons()
        }

        override fun onLinkClicked(dataProcessing: Purpose2) {
            // Shown on the activity's fragment manager rather than on parentFragmentManager.
            AdditionalDataProcessingDialog.show(requireActivity().supportFragmentManager, dataProcessing)
        }

        override fun onBulkActionClicked() {
            // The event is tracked even when an already attached vendors sheet means no new one is
            // shown.
            model.trackEvent(PreferencesClickViewVendorsEvent())
            showVendorsDialog()
        }

        override fun onBulkToggleChanged(state: DidomiToggle.State) {
            // After a bulk change the whole adapter list is replaced with getListItems(true),
            // rather than updating single rows.
            model.applyAllPurposesConsent(state)

            val recycler = recyclerView
            (recycler?.adapter as? PurposeListAdapter2)
                ?.setItems(model.getListItems(true))

            updateButtons()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The end-of-list state is recomputed only while the save button is disabled, and only
            // when scrolling comes to rest, not on every scroll frame.
            if (model.isSaveButtonDisabled() &&
                newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrolledToEnd()
            }
        }
    }

    /**
     * Reads the category's state back from the model rather than using the emitted value. The row
     * is refreshed without the trailing true passed from onToggleChanged.
     */
    private fun updateCategoryItem(category: PurposeCategory) {
        val recycler = recyclerView
        val categoryState = model.getCategoryState(category)
        (recycler?.adapter as? PurposeListAdapter2)
            ?.updateCategoryState(category.id, categoryState, model.getDefaultConsentState())
        updateButtons()
    }

    private fun updatePurposeItem(purpose: Purpose) {
        val recycler = recyclerView
        val purposeState = model.getPurposeToggleState(purpose)
        (recycler?.adapter as? PurposeListAdapter2)
            ?.updatePurposeState(purpose.id, purposeState, model.getDefaultConsentState())
        updateButtons()
    }

    /**
     * The emitted state is ignored; nothing happens if selectedPurposeData holds null or something
     * other than a Purpose.
     */
    private fun onPurposeLiveDataChanged(state: DidomiToggle.State?) {
        val purpose = model.selectedPurposeData.value as? Purpose ?: return
        updatePurposeItem(purpose)
    }

    private fun onPurposeToggled(state: DidomiToggle.State?) {
        val purpose = model.selectedPurposeData.value as? Purpose ?: return
        // Here the row is refreshed only for purposes that have a leg-int choice.
        if (model.hasLegIntChoice(purpose)) updatePurposeItem(purpose)
    }

    private fun onCategoryToggled(state: DidomiToggle.State?) {
        val category = model.selectedCategoryData.value as? PurposeCategory ?: return
        updateCategoryItem(category)
    }

    /**
     * There are three outcomes. While saving is disabled, both consent buttons are disabled at
     * half opacity and the button container replaces the save view. With no choices made, the same
     * container shows with the buttons enabled. Otherwise the save view replaces the container.
     */
    private fun updateButtons() {
        updateConsentText()

        if (model.isSaveButtonDisabled()) {
            primaryButton?.apply {
                isEnabled = false
                alpha = 0.5f
            }
            secondaryButton?.apply {
                isEnabled = false
                alpha = 0.5f
            }
            saveView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        } else {
            if (model.hasNoChoices()) {
                primaryButton?.apply {
                    isEnabled = true
                    alpha = 1f
                }
                secondaryButton?.apply {
                    isEnabled = true
                    alpha = 1f
                }
                saveView?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
            } else {
                loadingView?.visibility = View.GONE
                saveView?.visibility = View.VISIBLE
                if (model.hasNoChoices() && !model.isSaveButtonDisabled()) {
                    saveView?.disableSaveButton()
                } else {
                    saveView?.enableSaveButton()
                }
            }
        }
    }

    private fun updateScrolledToEnd() {
        recyclerView?.also { recycler ->
            val layoutManager = recycler.layoutManager as? LinearLayoutManager
            // A partly visible last row does not count; when no row is fully visible the value is
            // NO_POSITION (-1).
            val lastVisible = layoutManager?.findLastCompletelyVisibleItemPosition()
            // With an empty adapter this is -1, which matches NO_POSITION, so an empty list counts
            // as scrolled to the end.
            val lastItem = recycler.adapter?.let { it.itemCount - 1 }

            // With 12 items, lastItem is 11, so scrolled is true only when the last completely visible position is also 11.
            // If both the layout manager and the adapter are missing, null == null also counts as
            // scrolled.
            model.setHasScrolled(lastVisible == lastItem)
            // Buttons are refreshed after the flag is stored, so they reflect the new scroll
            // state.
            updateButtons()
        }
    }

    private fun updateConsentText() {
        // When the SDK is not ready, consent collection is treated as not needed and the prompt is
        // hidden.
        val shouldCollect = try {
            Didomi.getInstance().shouldConsentBeCollected()
        } catch (exception: DidomiNotReadyException) {
            false
        }
        // The prompt stays only while consent is to be collected and the model requires scrolling
        // first. It is faded out with fadeOut(1000) once saving is no longer disabled, and hidden
        // in every other case.
        if (shouldCollect && model.isDisableButtonsUntilScroll()) {
            if (!model.isSaveButtonDisabled()) {
                descriptionText?.let { it.fadeOut(1000) }
            }
        } else {
            descriptionText?.visibility = View.GONE
        }
    }

    /**
     * Accept, reject and save only forward to the model; the clicked view is not used.
     */
    private fun onAcceptClicked(view: View) {
        model.agreeToAll()
    }

    private fun onRejectClicked(view: View) {
        model.disagreeToAll()
    }

    private fun onSaveClicked(view: View) {
        model.saveChoices()
    }

    private fun applyPrimaryBackground(button: Button) {
        button.background = model.getBackgroundDrawable()
    }

    private fun applySecondaryBackground(button: Button) {
        // The secondary button gets the stroke drawable, while the primary and save buttons use
        // the background drawable.
        button.background = model.getStrokeDrawable()
    }

    private fun showVendorsDialog() {
        // A fragment already attached under the vendors tag suppresses a second show call.
        if (parentFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS") == null) {
            VendorsBottomSheet.show(parentFragmentManager)
        }
    }

    companion object {
        /**
         * Stores the OPEN_VENDORS flag read in onViewCreated and adds the sheet under the purposes
         * tag with commit, which is asynchronous, so the instance is returned before the
         * transaction runs.
         */
        fun newInstance(fm: FragmentManager, openVendors: Boolean): PurposesDialogFragment {
            val args = Bundle().apply {
                putBoolean("OPEN_VENDORS", openVendors)
            }
            return PurposesDialogFragment().apply { arguments = args }
                .also { dialog ->
                    fm.beginTransaction()
                        .add(dialog, "io.didomi.dialog.PURPOSES")
                        .commit()
                }
        }
    }
}
