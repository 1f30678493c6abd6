/*
 * Shows one purpose category as a bottom sheet, with a toggle for each purpose, a bulk toggle and
 * a save button, all backed by the injected PurposesViewModel. Launcher.show puts the category
 * into the arguments, and the category is read back lazily. onViewCreated selects it in the model,
 * builds the adapter, registers the LiveData observers and then snapshots the model state. Toggle
 * callbacks update the model first, refresh the adapter next and finish with updateSaveView.
 * Saving stores the category's aggregate state and dismisses, while cancelling or closing from the
 * header reverts the model to the snapshot.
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
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

class CategoryDetailDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var model: PurposesViewModel

    /**
     * This is null when the fragment was created without the argument, and every handler that
     * needs it then throws.
     */
    private val category by lazy { arguments?.getParcelable<PurposeCategory?>(ARGUMENT_PURPOSE_CATEGORY_KEY) }

    /**
     * This and saveView are cleared in onDestroyView, so the ?. calls on them do nothing once the
     * view is gone.
     */
    private var purposesAdapter: PurposeListAdapter2? = null
    private var saveView: SaveView? = null
    private val eventTracker = ViewTracker()

    private val listener = object : PurposeListAdapter2.Listener {
        // Any purpose found by id becomes selected, but only Purpose rows write consent and push
        // the recomputed category state into the adapter. The save button is re-evaluated even
        // when the id matches no purpose.
        override fun onToggleChanged(type: EventMarker.ItemType, id: String, state: DidomiToggle.State) {
            val cat = category ?: throw Throwable("Category is invalid")
            val currentState = state

            model.getPurpose(id)?.let { purpose ->
                model.selectPurpose(purpose)
                if (type == EventMarker.ItemType.Purpose) {
                    model.updatePurposeConsent(purpose, currentState)
                    val toggleState = model.getCategoryState(cat)
                    purposesAdapter?.updatePurposeState(id, currentState, toggleState, true)
                }
            }
            updateSaveView()
        }

        override fun onBulkToggleChanged(state: DidomiToggle.State) {
            val cat = category ?: throw Throwable("Category is invalid")
            // The model changes every purpose of the category, and the adapter's list is then
            // replaced with a freshly built one rather than patched row by row.
            model.applyCategoryConsent(cat, state)
            purposesAdapter?.setItems(model.getCategoryListItems(cat, true))
            updateSaveView()
        }

        // A category id opens another instance of this dialog, and a purpose id opens the purpose
        // detail dialog. An unknown id does nothing, and any other item type throws.
        override fun onDetailsClicked(type: EventMarker.ItemType, id: String) {
            when (type) {
                EventMarker.ItemType.Category -> model.getPurposeCategory(id)?.let { foundCategory ->
                    Launcher.show(
                        parentFragmentManager,
                        foundCategory
                    )
                }
                EventMarker.ItemType.Purpose -> model.getPurpose(id)?.let { purpose ->
                    model.selectPurpose(purpose)
                    model.selectPurpose(purpose)
                    PurposeDetailDialog.Factory.show(parentFragmentManager)
                }
                else -> throw Throwable("Invalid type ($type)")
            }
        }

        override fun onLinkClicked(dataProcessing: Purpose2) {
            // Uses the activity's fragment manager, not the parent fragment manager used by the
            // other dialogs.
            AdditionalDataProcessingDialog.show(requireActivity().supportFragmentManager, dataProcessing)
        }

        override fun onBulkActionClicked() {
            // Empty
        }
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so model is set before onCreateDialog and the
        // later callbacks read it.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun getTheme(): Int = TextAppearanceRes.bottom_sheet_dialog_theme

    override fun onCancel(dialog: DialogInterface) {
        // The revert runs before super, so the model is back at the onViewCreated snapshot by the
        // time the cancel finishes.
        resetPurposes()
        super.onCancel(dialog)
    }

    override fun dismiss() {
        // The save path and the header close path both end here, so the model's selection is
        // cleared whichever one is taken.
        model.clearSelection()
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // When isLegIntOnly is true, back-press and outside-touch dismissal are switched off,
            // and only the header close or the save button close the sheet.
            this@CategoryDetailDialog.isCancelable = !model.isLegIntOnly()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View.inflate(context, LayoutIds.category_detail_dialog, null)

    override fun onStart() {
        super.onStart()

        // If the bottom sheet container is not found, the sheet keeps its default behaviour.
        dialog?.findViewById<View>(ResourceIds.bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                setState(3) // expanded
                // Not hideable, so swiping down cannot dismiss the sheet.
                setHideable(false)
                setPeekHeight(5000)
            }
        }
    }

    override fun onDestroyView() {
        model.getPurposeToggle().removeObservers(viewLifecycleOwner)
        model.getLegIntToggle().removeObservers(viewLifecycleOwner)
        purposesAdapter = null
        saveView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the dialog was not built through Launcher.show.
        val cat = category ?: throw Throwable("Category is invalid")
        model.selectCategory(cat)

        val headerView = view.findViewById<HeaderView>(ResourceIds.header_view).apply {
            bind(
                model.getLogoResId(),
                model.getPrivacyLabel(),
                {
                    // Reverts first, then dismisses, which also clears the selection.
                    resetPurposes()
                    dismiss()
                }
            )
        }

        // The adapter gets a mutable copy of the items.
        val items = model.getCategoryDetailItems(cat).toMutableList()
        purposesAdapter = PurposeListAdapter2(items, listener)

        view.findViewById<RecyclerView>(ResourceIds.purposes_view).apply {
            adapter = purposesAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Passes the count of PurposeDisplayItem entries. For example, five items of which
            // three are PurposeDisplayItem pass 3.
            setAccessibilityScrollToPosition(items.filterIsInstance<PurposeDisplayItem>().size)
            setAccessibilityScrollToTop(headerView)
        }

        saveView = view.findViewById<SaveView>(ResourceIds.save_view)?.apply {
            setDescriptionText(model.getDisabledSaveButtonDescription())
            saveButton.apply {
                background = model.getBackgroundDrawable()
                text = model.getSaveButtonLabel()
                // Captures cat from this call and passes the save Button itself.
                setOnClickListener { onApplyClicked(cat, this, it) }
                setTextColor(model.getStrokeColor())
            }
            logoImage.visibility = if (model.shouldDisplay(false)) View.INVISIBLE else View.VISIBLE
        }

        // The shadow is shown only for essential categories.
        view.findViewById<View>(ResourceIds.shadow).visibility = if (!model.isCategoryEssential(cat)) View.GONE else View.VISIBLE

        // Both observers are tied to viewLifecycleOwner and are also removed explicitly in
        // onDestroyView.
        model.getPurposeToggle().observe(viewLifecycleOwner) { onPurposeStateChanged(it) }
        model.getLegIntToggle().observe(viewLifecycleOwner) { onPurposeEnabledChanged(it) }
        // Taken after the observers are registered. revertToInitialState in resetPurposes returns
        // to this point.
        model.saveInitialState()
        // Makes the save button match the snapshot just taken.
        updateSaveView()
    }

    override fun onPause() {
        // Paired with onResume, so the tracker runs only while the fragment is resumed.
        eventTracker.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        eventTracker.show(this, model.getUiProvider())
    }

    private fun onPurposeStateChanged(state: DidomiToggle.State?) {
        // Updates arrive through the shared model LiveData and are dropped when no purpose is
        // selected or the state is null.
        val purpose = model.selectedPurposeData.value ?: return
        if (state != null) {
            applyPurposeToggle(purpose, state)
        }
    }

    private fun onPurposeEnabledChanged(state: DidomiToggle.State?) {
        // Also dropped when no purpose is selected.
        val purpose = model.selectedPurposeData.value ?: return
        // Applied only to purposes for which hasLegIntChoice holds.
        if (model.hasLegIntChoice(purpose) && state != null) {
            applyPurposeToggleIfEnabled(purpose, state)
        }
    }

    private fun onApplyClicked(
        cat: PurposeCategory,
        applyButton: Button,
        clickedView: View
    ) {
        // The aggregate is computed from the model's current purpose states. Posting dismiss to
        // the button's queue lets the click handling finish first.
        val state = model.getCategoryState(cat)
        model.setSelectedCategoryState(state)
        applyButton.post { dismiss() }
    }

    private fun applyPurposeToggle(purpose: Purpose, state: DidomiToggle.State) {
        // The cast throws if the category argument is missing.
        val toggleState = model.getCategoryState(category as PurposeCategory)
        purposesAdapter?.updatePurposeState(purpose.id, state, toggleState)
        updateSaveView()
    }

    private fun applyPurposeToggleIfEnabled(purpose: Purpose, state: DidomiToggle.State) {
        val toggleState = model.getCategoryState(category as PurposeCategory)
        purposesAdapter?.updatePurposeState(purpose.id, state, toggleState)
        updateSaveView()
    }

    private fun resetPurposes() {
        model.revertToInitialState()
        updateSaveView()
    }

    private fun updateSaveView() {
        // Reads the model's selected category, which onViewCreated set, rather than the local
        // argument. Save is enabled only when areAllCategoryPurposesSet holds.
        if (model.areAllCategoryPurposesSet(model.selectedCategoryData.value)) saveView?.enableSaveButton() else saveView?.disableSaveButton()
    }

    companion object Launcher {
        private const val ARGUMENT_PURPOSE_CATEGORY_KEY = "purpose_category"
        private const val TAG = "io.didomi.dialog.CATEGORY_DETAIL"

        fun show(fragmentManager: FragmentManager, category: PurposeCategory): CategoryDetailDialog {
            // commitAllowingStateLoss lets this run after state is saved, at the cost of losing
            // the transaction on restore. The commit is asynchronous, so the returned dialog has
            // no view yet.
            return CategoryDetailDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGUMENT_PURPOSE_CATEGORY_KEY, category)
                }
                fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss()
            }
        }
    }
}
