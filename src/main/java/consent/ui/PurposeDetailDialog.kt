/*
 * Shows a bottom sheet where the user views the purpose selected in PurposesViewModel and changes
 * its consent and legitimate-interest states. On view creation it saves the model's pending state,
 * reads the selected purpose, and wires toggles that write straight into the model. Each
 * consent-toggle change reruns updateVisibility to refresh the options panel and the save button.
 * The header close button and cancelling the sheet both go through commitChanges, which restores
 * the saved state, while the save button only dismisses and keeps the toggled state in the model.
 * View references live from onViewCreated until onDestroyView clears them.
 */
package consent.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Log
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject
import com.mbdiffusion.machineryzone.R

/**
 * A dialog allowing the user to change the consent state of a given purpose
 */
class PurposeDetailDialog : BottomSheetDialogFragment() {

    /**
     * Set by the inject call in onAttach, before super.onAttach, so it is ready before any view
     * callback reads it.
     */
    @Inject
    lateinit var model: PurposesViewModel

    private var scrollView: NestedScrollView? = null
    private var saveView: SaveView? = null
    private var optionsPanel: View? = null
    /**
     * Shown in onResume with the model's UI provider and cancelled in onPause, so it is active
     * only while the dialog is resumed.
     */
    private val consentTracker = ViewTracker()

    companion object Factory {
        fun show(fragmentManager: FragmentManager) {
            // The transaction is committed with commit(), so it runs later rather than at once. No
            // existing fragment with this tag is checked, so calling show twice adds two dialogs.
            fragmentManager.beginTransaction().add(PurposeDetailDialog(), "io.didomi.dialog.PURPOSE_DETAIL").commit()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, LayoutIds.purposeDetailDialog, null)
    }

    override fun getTheme(): Int = TextAppearanceRes.DIALOG_THEME

    override fun onAttach(context: Context) {
        // Injection must come first because onViewCreated and the lifecycle callbacks read model.
        ComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken before any toggle can change state. Close and cancel both call revertToPendingState
        // through commitChanges.
        model.savePendingState()

        // When no purpose is selected, the dialog logs and dismisses before binding anything,
        // after savePendingState has already run.
        val dialogPurpose = model.selectedPurposeData.value
        if (dialogPurpose == null) {
            Log.e("Purpose not initialized, abort.")
            dismiss()
            return
        }

        view.findViewById<HeaderView>(R.id.button_close)
            .bind(model.getLogoResId(), model.getPrivacyLabel()) { commitChanges(); dismiss() }

        view.findViewById<DidomiToggle>(R.id.button_change_status).let {
            // The status toggle starts from the getLegIntToggle value, or UNKNOWN when that value
            // is null. Each change writes the purpose consent and then refreshes visibility, so
            // the save button follows the new model state.
            it.setState(model.getLegIntToggle().value ?: DidomiToggle.State.UNKNOWN)
            it.setCallback(object: DidomiToggle.Callback {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    model.updatePurposeConsent(dialogPurpose, state)
                    updateVisibility()
                }
            })
        }

        view.findViewById<TextView>(R.id.text_purpose_name).setText(model.getPurposeName(dialogPurpose))

        val descriptionView = view.findViewById<TextView>(R.id.text_purpose_description)
        descriptionView.text = model.getPurposeDescription(dialogPurpose)
        // Visibility is decided by the raw purpose description, not by the text returned from
        // getPurposeDescription.
        if (dialogPurpose.description.isBlank()) {
            descriptionView.visibility = View.GONE
        }

        val legalDescriptionView = view.findViewById<TextView>(R.id.text_purpose_description_legal)
        if (model.hasLegalDescription()) {
            legalDescriptionView.text = model.getLegalDescription()
        } else {
            legalDescriptionView.visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.text_purpose_consent_label).text = model.getConsentLabel()

        val consentGroup: Group = view.findViewById(R.id.group_purpose_consent)
        // The consent group is hidden for essential purposes and for any purpose whose
        // isConsentNotEssential is false.
        if (dialogPurpose.isEssential || !dialogPurpose.isConsentNotEssential) {
            consentGroup.visibility = View.GONE
        }

        // The legitimate-interest row appears only when flag two is on, the purpose is a
        // legitimate interest and the selection is not a special feature. Otherwise the whole
        // group is hidden.
        if (model.isFlagTwoEnabled() && dialogPurpose.isLegitimateInterest && !model.isSpecialFeature()) {
            view.findViewById<DidomiToggle>(R.id.button_leg_int).let {
                val initialState = if (model.isLegitimatePurposeEnabled(dialogPurpose)) {
                    DidomiToggle.State.ENABLED
                } else {
                    DidomiToggle.State.DISABLED
                }
                it.setState(initialState)
                it.setCallback(object: DidomiToggle.Callback {
                    override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                        model.updatePurposeLegIntConsent(dialogPurpose, state)
                    }
                })
            }
            view.findViewById<TextView>(R.id.text_leg_int).text = model.getLegitimateInterestLabel()
        } else {
            view.findViewById<Group>(R.id.group_leg_int).visibility = View.GONE
        }

        // The toggle pool is shown only when hasBothChoices is true for this purpose.
        if (!model.hasBothChoices(dialogPurpose)) {
            view.findViewById<View>(R.id.toggle_ack_pool).visibility = View.GONE
        }

        // save layout block
        scrollView = view.findViewById(R.id.scroll_view)

        saveView = view.findViewById(R.id.save_view)
        saveView?.let {
            it.setDescriptionText(model.getDisabledSaveButtonDescription())
            // Save only dismisses. Unlike the close button and cancel, it does not revert, so the
            // toggled state stays in the model.
            it.saveButton.setOnClickListener { view -> onCloseClicked(view) }
            it.saveButton.background = model.getBackgroundDrawable()
            it.saveButton.setTextColor(model.getStrokeColor())
            it.saveButton.text = model.getSaveButtonLabel()

            it.logoImage.visibility = if (model.shouldDisplay(false)) View.INVISIBLE else View.VISIBLE
        }

        // Toggle callbacks that fire before this assignment find optionsPanel null and skip it
        // through the null-checked calls.
        optionsPanel = view.findViewById(R.id.accordion_purp_options)
        updateVisibility()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Restores the state saved in onViewCreated, which drops every toggle change made since the
     * dialog opened, then refreshes the panels.
     */
    private fun commitChanges() {
        model.revertToPendingState()
        updateVisibility()
    }

    /**
     * Essential purposes hide the options and save views. Otherwise both are shown, and save is
     * enabled only once the purpose has a choice (isPurposeLocked).
     */
    private fun updateVisibility() {
        if (model.isSelectedPurposeEssential()) {
            optionsPanel?.visibility = View.GONE
            saveView?.visibility = View.GONE
        } else {
            optionsPanel?.visibility = View.VISIBLE
            saveView?.visibility = View.VISIBLE

            if (!model.isPurposeLocked()) {
                saveView?.disableSaveButton()
            } else {
                saveView?.enableSaveButton()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume scrolls back to the top.
        scrollView?.scrollTo(0, 0)
        consentTracker.show(this, model.getUiProvider())
    }

    override fun onPause() {
        consentTracker.cancel()
        super.onPause()
    }

    override fun onDestroyView() {
        // Once the view is destroyed the fields are null, so a later updateVisibility changes no
        // views.
        scrollView = null
        saveView = null
        optionsPanel = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Returns early, leaving the default sheet behaviour, when there is no dialog or no bottom
        // sheet view.
        val bottomSheet: View = dialog?.findViewById(ResourceIds.bottom_sheet) ?: return

        val bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet)

        // The sheet opens fully expanded and cannot be hidden by dragging it down.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.peekHeight = 5000
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling, for example by back press or a tap outside, reverts the model just as the
        // close button does.
        commitChanges()
        super.onCancel(dialog)
    }

}
