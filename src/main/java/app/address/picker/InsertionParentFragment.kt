/*
 * Runs a multi-step ad insertion flow inside one screen: a page index kept in PostViewModel picks
 * which child step fragment fills the step container, and an InsertionPresenter built over the
 * same view model says which steps are active, enabled, completable, reachable or final.
 * Submitting comes from the toolbar check item or the publish button; submitStep first lets the
 * current DraftEditor normalise the draft, then reloads rubrics, submits, publishes or advances.
 * The view model's state, actions and events streams drive handleState, handleAction and
 * handleProgress, which move the index, show dialogs or open the payment confirmation flow.
 * Results from that flow and from the exit dialog go to the DraftController listener.
 */
package app.address.picker

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import app.adview.AdViewFragment
import app.analytics2.OptionsAnnonceCoordonnesEvent
import app.analytics2.OptionsAnnonceDescriptionEvent
import app.analytics2.ModifAnnonceCoordonnesEvent
import app.analytics2.ModifAnnonceDescriptionEvent
import app.analytics2.SaisieAnnonceCoordonnesEvent
import app.analytics2.SaisieAnnonceDescriptionEvent
import app.analytics2.SaisieAnnonceIdentificationEvent
import app.core.ServiceLocator
import app.base.BaseScreenFragment
import app.base.ModalWrapperFragment
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.ui.binding2.InsertionParentBinding
import app.classifieds.ui.StepClickListener
import keyed.codes.CodeKey
import com.mbdiffusion.machineryzone.R
import app.payment.model2.AdPostContract
import insertion.description.ClassifiedInsertionFragment
import app.extensions.addFragment
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.insertion.RubricInsertFragment
import app.draft.DraftController
import app.draft.DraftEditor
import app.draft.DraftView
import app.draft.ImageGalleryView
import app.loader.ApiError
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import classifieds.insertion.options.InsertionOptionsFragment
import insertion.payment.InsertionPaymentFragment
import app.ui3.InsertionPresenter
import app.insertion.state.InsertionStep
import app.ad.ui.HeaderStyle
import app.util.weakRef
import app.widgets.Transition

/**
 * Serves as the DraftView that step fragments attach to, as the touch listener of the step view,
 * as the toolbar menu handler, as the observer of PostState transitions and as the step view's
 * click listener, so all of those callbacks meet in this one class.
 */
class InsertionParentFragment : BaseScreenFragment(),
    DraftView,
    View.OnTouchListener,
    DialogInterface.OnCancelListener,
    Toolbar.OnMenuItemClickListener, Observer<Transition<PostState>>,
    StepClickListener {

    companion object {

        /**
         * Argument keys written by newInstance and read back by the lazy requestKey and
         * insertionMode properties.
         */
        private const val REQUEST_KEY_KEY = "REQUEST_KEY"
        private const val AD_INSERT_MODE_KEY = "AD_INSERT_MODE_KEY"

        /**
         * The request key is later compared with the tag of the activity's primary navigation
         * fragment in onBackPressed, so back handling only works when this fragment is shown under
         * that same tag.
         */
        fun newInstance(requestKey: String, insertionMode: InsertionStep): InsertionParentFragment {

            val options = Bundle()
            options.putString(REQUEST_KEY_KEY, requestKey)
            options.putParcelable(AD_INSERT_MODE_KEY, insertionMode)

            return InsertionParentFragment().apply {
                arguments = options
            }
        }
    }

    /**
     * Lives only between onCreateView and onDestroyView; getBinding throws outside that window,
     * which is why handleState returns early when the fragment is not added.
     */
    private var binding: InsertionParentBinding? = null

    private val getBinding: InsertionParentBinding
        get() = binding!!

    /**
     * Throws IllegalArgumentException on first read when the arguments carry no request key.
     */
    private val requestKey: String by lazy {
        arguments?.getString(REQUEST_KEY_KEY)
            ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Held through the weakRef delegate; every use goes through ?., so with no listener set the
     * callback is simply dropped.
     */
    var listener: DraftController? by weakRef()

    /**
     * Falls back to InsertionStep.Start when the argument is missing; it seeds the view model only
     * on a fresh entry and picks the dismiss action in handleCloseType.
     */
    private val insertionMode: InsertionStep by lazy {
        (arguments?.getParcelable<InsertionStep>(AD_INSERT_MODE_KEY)
            ?: InsertionStep.Start)
    }

    // ************************************************

    private val viewModel: PostViewModel by viewModels { PostViewModel.Factory(this) }

    /**
     * Assigned in onViewCreated; showStep, updateToolbar, submitStep and the state handlers all
     * read it, so none of them may run before that assignment.
     */
    private lateinit var logicController: InsertionPresenter
    /**
     * The DraftEditor of the step now shown, set by showStep and by onRestored; while it is null
     * submitStep does nothing and onStart leaves the submit item alone.
     */
    private var currentStep: DraftEditor? = null

    // ************************************************

    private var submitMenuItem: MenuItem? = null
    private var toolbar: ThemedToolbar? = null

    /**
     * Dims rather than hides: 0xFF (255) gives a fully opaque icon when enabled, 0x80 (128) about
     * half opacity when disabled.
     */
    override fun setSubmitEnabled(isEnabled: Boolean) {

        val color = if (isEnabled) 0xFF else 0x80

        submitMenuItem?.isEnabled = isEnabled
        submitMenuItem?.icon?.alpha = color
    }

    private fun setSubmitHidden(isHidden: Boolean) {
        submitMenuItem?.isVisible = !isHidden
    }

    // ************************************************
    private fun handleCloseType(type: AdPostContract.CloseType) {

        // Turns the close type into an action: Selected carries its own option, while Dismiss
        // becomes GoHome for a Start insertion and SeeMyAds for any other mode.
        val options = when (type) {
            is AdPostContract.CloseType.Selected -> type.option

            AdPostContract.CloseType.Dismiss -> {
                if (insertionMode is InsertionStep.Start)
                    AdPostContract.CloseAction.GoHome
                else
                    AdPostContract.CloseAction.SeeMyAds
            }
        }

        // Each action maps to one listener call: InsertNewAd to onShowHelp, SeeMyAds to onPublish
        // and GoHome to onSave.
        when (options) {
            AdPostContract.CloseAction.InsertNewAd -> listener?.onShowHelp(this@InsertionParentFragment)
            AdPostContract.CloseAction.SeeMyAds -> listener?.onPublish(this@InsertionParentFragment)
            AdPostContract.CloseAction.GoHome -> listener?.onSave(this@InsertionParentFragment)
        }
    }

    // ************************************************
    // region Toolbar

    private fun onToolbarBackClick(view: View) {
        // The Boolean result of onBackPressed is ignored here.
        onBackPressed()
    }

    // Toolbar.OnMenuItemClickListener
    override fun onMenuItemClick(item: MenuItem?): Boolean {

        // Only the submit check item is consumed; any other item returns false so it stays
        // unhandled here.
        if (item == submitMenuItem) {

            submitStep()
            return true
        }

        return false
    }

    private fun onToolbarCloseClick(view: View) {

        // Uses the fragment view's context, so once the view is gone no dialog is shown.
        val context = this.view?.context

        if (context != null) {
            showExitDialog(context)
        }

    }

    // endregion

    // region Dialogs

    private fun showExitDialog(context: Context) {

        // Texts come from the label provider; the dialog is not cancelable, so only its two
        // buttons close it.
        val alert = AlertDialog.Builder(context)
            .setTitle(ServiceLocator.configuration.labelProvider.getLabel(CodeKey.ExitDialogTitle.key))
            .setMessage(ServiceLocator.configuration.labelProvider.getLabel(CodeKey.ExitDialogMessage.key))
            .setCancelable(false)
            .setPositiveButton(ServiceLocator.configuration.labelProvider.getLabel(CodeKey.ExitDialogConfirm.key), ::onExitConfirmed)
            .setNegativeButton(ServiceLocator.configuration.labelProvider.getLabel(CodeKey.ExitDialogCancel.key), ::onExitCancelled)

        val shown = alert.create()

        shown.show()

    }

    private fun onExitConfirmed(di: DialogInterface, i: Int) {

        // Reports the flow as finished with true before the dialog is dismissed.
        listener?.onFinished(this, true)

        di.dismiss()
    }

    private fun onExitCancelled(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    // endregion


    //region handleAction
    private fun submitStep() {
        // Proceeds only when a step is shown, the page index is 0 to 3 and that step reports
        // isSubmitting; otherwise the submit press is ignored.
        val vm = currentStep
            ?.takeIf { viewModel.pageIndex in 0..3 }
            ?.takeIf(DraftEditor::isSubmitting)
            ?: return

        // The normalised draft is stored first so restoreDraftIfNeeded compares it. The rubric
        // reload runs only on page 0 when that check returns true and the draft has a rubric id;
        // in any other case the run block below decides. Example: page 0 with an unchanged draft
        // returns false and falls through to the run block.
        this
            .also { viewModel.draft = vm.normalizeDraft(viewModel.draft) }
            .restoreDraftIfNeeded()
            .takeIf { viewModel.pageIndex == 0 && it } // only allow rubric change on first page
            ?.let { viewModel.draft.rubricViewModel.rubric?.id }
            ?.let { rubricId ->

                setSubmitEnabled(false)

                logicController.loadRubricsAndBrands(rubricId)

            }
            ?: run {
                // Order matters: a special flow submits, otherwise a presenter that can go next
                // publishes, and only then is the page simply advanced.
                if (logicController.isSpecialFlow()) {

                    logicController.submit()

                } else if (logicController.canGoNext()) {

                    proceed()

                } else {

                    // For example page 1 becomes 2 and the address picker step is shown.
                    viewModel.pageIndex += 1

                    showStep(viewModel.pageIndex)

                }
            }
    }

    private fun handleNextClick() {

        // The button stays unclickable until a ConfirmationState or ErrorState makes it clickable
        // again.
        getBinding.publishButton.isClickable = false

        proceed()
    }


    private fun proceed() {
        logicController.publish()
    }

    private fun onProgressChanged(data: PickerResult?) {
        // Null events are ignored.
        data?.let { handleProgress(it) }
    }

    private fun handleProgress(action: PickerResult) {

        when (action) {

            is PickerResult.PickedImage -> {

                // Only the description step receives image updates; when it is not found or is
                // another type, the cast yields null and the update is dropped.
                val fragment = childFragmentManager
                    .findFragmentByTagDeep("InsertionDescriptionFragment_TAG")
                    as? ClassifiedInsertionFragment

                fragment?.onImageStateUpdated(action.uri, action.state)

            }

        }

    }

    private fun handleState(state: PostState) {

        // Returns before getBinding or requireContext can be reached on a fragment that is not
        // added.
        if (!isAdded) {
            return
        }

        when (state) {

            is PostState.ConfirmationState -> {

                // The payment flow is opened on the activity's fragment manager under the same key
                // registerConfirmationListener listens on, so its result comes back through
                // onConfirmationResult.
                parentListener?.closeNavigator()

                getBinding.publishButton.isClickable = true
                getBinding.imagesUploadWarning.setVisibility(View.GONE)

                val factory = ServiceLocator.payment
                    .createFlow("InsertionParentFragment_NAV_CONFIRMATION_KEY", state.confirmationFlowType)

                activity?.supportFragmentManager?.showFragment(
                    factory.baseFragment, activity, "InsertionParentFragment_NAV_CONFIRMATION_KEY"
                )

                // Other screens are told an ad was published once confirmation starts.
                NotificationCenterProvider.notificationCenter
                    .post(NotificationName.Publish, null)
            }

            PostState.IdleState -> {

                // Only detaches the navigator; no view or page change.
                parentListener?.detachNavigator()
            }

            is PostState.ErrorState -> {

                parentListener?.closeNavigator()

                getBinding.publishButton.isClickable = true

                val error = ServiceLocator.configuration.labelProvider.getLabel(CodeKey.GenericError.key)

                // An HttpError shows its own description; any other error shows the generic label.
                val message = when (val stateError = state.error) {
                    is ApiError.HttpError -> stateError.description
                    else -> error
                }

                // The isAdded check above means the fragment has a context here.
                val alert = AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .setNeutralButton(ServiceLocator.configuration.labelProvider.getLabel(CodeKey.ErrorDialogButton.key), null)

                val shown = alert.create()

                shown.show()
            }

            PostState.EmptyState -> {

                // Cancels, then reports dismissal with true, in that order.
                parentListener?.closeNavigator()
                listener?.onCancel(this)
                listener?.onDismissed(this, true)
            }

            is PostState.ProgressState -> {

                parentListener?.closeNavigator()

                // The counter is written only when there are images: 2 of 5 uploaded reads "2/5";
                // with zero total the previous text is kept.
                if (state.totalImages != 0) {

                    getBinding.imagesUploadProgress.text = "${state.uploadImages}/${state.totalImages}"
                }

                // The upload warning follows isStepCompletable for the current page.
                if (logicController.isStepCompletable(viewModel.pageIndex)) {

                    getBinding.imagesUploadWarning.setVisibility(View.VISIBLE)
                } else {

                    getBinding.imagesUploadWarning.setVisibility(View.GONE)
                }
            }

            is PostState.ClosedState -> {

                // A new insertion jumps to page 2 and submits without showing that step; an edit
                // goes back to page 1, shows it and resets postState to IncompleteState.
                if (logicController.isNewInsertion()) {

                    viewModel.pageIndex = 2

                    logicController.submit()

                } else {

                    parentListener?.closeNavigator()

                    viewModel.pageIndex = 1

                    showStep(viewModel.pageIndex)

                    viewModel.postState = PostState.IncompleteState
                }

            }

            is PostState.DoneState -> {

                // Moves forward one page, then resets postState to IncompleteState.
                parentListener?.closeNavigator()

                viewModel.pageIndex += 1

                showStep(viewModel.pageIndex)

                viewModel.postState = PostState.IncompleteState
            }

            PostState.IncompleteState -> {

                // Only closes the navigator.
                parentListener?.closeNavigator()
            }
        }
    }

    private fun handleAction(action: AddressPickerState) {

        when (action) {

            is AddressPickerState.AdState -> {

                // The preview is wrapped in a NavigationFragment and added to the parent fragment
                // manager, so it opens over this screen.
                val message = ServiceLocator.configuration.labelProvider.getLabel(CodeKey.PreviewTitle.key)

                val header: HeaderStyle = HeaderStyle.Titled(message)

                // Ad Preview
                val fragment = AdViewFragment.newInstance(action.ad, header)

                parentFragmentManager.addFragment(
                    NavigationFragment.newInstance(fragment),
                    "InsertionParentFragment_PREVIEW_AD_TAG"
                )
            }

            is AddressPickerState.ImagesFailed -> {

                // Failed images go to the description step only if it is found under its tag.
                val fragment = childFragmentManager
                    .findFragmentByTagDeep("InsertionDescriptionFragment_TAG")
                    as? ClassifiedInsertionFragment

                fragment?.onImagesFailed(action.imagesFailed)
            }

            is AddressPickerState.CloseRequested -> {

                // The paid path's close (its success page): my ads are told of the ad, as the free path's confirmation tells them.
                NotificationCenterProvider.notificationCenter
                    .post(NotificationName.Publish, null)

                // The close type then chooses the listener callback through handleCloseType.
                handleCloseType(action.closeType)
            }

            AddressPickerState.Done -> {

                // Jumps straight to page 2 from any page.
                viewModel.pageIndex = 2

                showStep(viewModel.pageIndex)

                viewModel.postState = PostState.IncompleteState
            }

            AddressPickerState.Empty -> {

                parentListener?.closeNavigator()

                // Advances one page.
                viewModel.pageIndex += 1

                showStep(viewModel.pageIndex)
            }
        }

    }

    // endregion

    // OnTouchListener
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // close keyboard
        activity?.hideKeyboard()

        // Returning false lets the step view still receive the touch after the keyboard is hidden.
        return false
    }

    /**
     * The presenter itself serves as the image gallery view.
     */
    override fun getImagesView(): ImageGalleryView = logicController

    /**
     * For an Editing listing, clears the initial section so a later rebuild of step 1 gets null; a
     * Start listing is unaffected.
     */
    override fun onImagesChanged() {
        (viewModel.listingType as? InsertionStep.Editing)?.initialInsertionSection = null
    }

    override fun onChanged(newValue: Transition<PostState>) {
        // Only the transition's current state is handled.
        newValue?.current?.let(::handleState)
    }

    // ************************************************

    fun onBackPressed(): Boolean {

        // Back is handled only when this screen is the primary navigation fragment, looked through
        // a ModalWrapperFragment, with a tag equal to requestKey; otherwise false is returned.
        var parentFragment: Fragment? = activity
            ?.supportFragmentManager
            ?.primaryNavigationFragment

        if (parentFragment is ModalWrapperFragment) {
            parentFragment = parentFragment.wrappedFragment
        }

        if (parentFragment?.tag != this.requestKey) {
            return false
        }

        val position = viewModel.pageIndex

        // Pages 1 to 4 are handled here. On page 3 of the extended flow an open options item
        // fragment takes the back press. An active step asks for exit confirmation; otherwise the
        // previous page is shown, e.g. 2 goes back to 1. Page 0 returns false; any other index
        // swallows the press.
        if (position in 1..4) {

            if (viewModel.pageIndex == 3 && logicController.isExtendedFlow()) {

                val optionsItemFragment = activity?.supportFragmentManager?.findFragmentByTagDeep("InsertionOptionsItemFragment_TAG")

                if (optionsItemFragment != null) {
                    return false
                }
            }

            val isCloseable = logicController.isStepActive(viewModel.pageIndex)

            if (isCloseable) {

                context?.let(::showExitDialog)

            } else {

                viewModel.pageIndex -= 1

                showStep(viewModel.pageIndex)
            }

            return true

        } else if (viewModel.pageIndex == 0) {

            // let the system take over
            return false

        } else {

            return true
        }
    }

    // ************************************************


    private fun setupSubmitButton() {

        // The label depends on the listing type: Start shows the publish label, Editing the save
        // label.
        getBinding.publishButton.setOnClickListener(::onNextButtonClick)

        getBinding.publishButton.text = when (viewModel.listingType) {

            is InsertionStep.Start -> ServiceLocator.configuration.labelProvider.getLabel(CodeKey.PublishButton.key)
            is InsertionStep.Editing -> ServiceLocator.configuration.labelProvider.getLabel(CodeKey.SaveButton.key)
        }
    }

    private fun onNextButtonClick(v: View) {
        handleNextClick()
    }

    // region Steps

    private fun restoreDraftIfNeeded(): Boolean {

        // Only on page 0 and only when the draft differs from the saved snapshot: the description
        // is cleared, the presenter observes the result and a new snapshot is taken. A repeat call
        // with no further edits therefore returns false.
        when {

            viewModel.savedDraft != viewModel.draft && viewModel.pageIndex == 0 -> {

                viewModel.draft = viewModel.draft.clearDescription()

                logicController.observeResult()

                viewModel.savedDraft = viewModel.draft.copy()

                return true
            }

            else -> return false
        }

    }

    private fun applyStepLayout() {

        getBinding.imagesUploadMessage.text =
            ServiceLocator.configuration.labelProvider.getLabel(CodeKey.ImagesUploadMessage.key)

        // isReady (valid session and a Start listing) gives 15%–85% margins to the step view and
        // guidelines; otherwise they span the full width.
        val isRuntimeStage = viewModel.isReady

        if (isRuntimeStage) {

            getBinding.stepView.setGuidelinePercents(0.15f, 0.85f)

            getBinding.guidelineStart.setGuidelinePercent(0.15f)
            getBinding.guidelineEnd.setGuidelinePercent(0.85f)

        } else {

            getBinding.stepView.setGuidelinePercents(0f, 1f)

            getBinding.guidelineStart.setGuidelinePercent(0f)
            getBinding.guidelineEnd.setGuidelinePercent(1f)

        }
    }

    private fun updateToolbar(step: Int, context: Context) {

        // An active step shows a close icon that opens the exit dialog. An enabled step shows a
        // back arrow, kept in its colour under the white tint. Any other step has no navigation icon.
        if (logicController.isStepActive(step)) {

            // The close icon opens the exit dialog through onToolbarCloseClick.
            toolbar?.setNavigationIcon(loadNavigationIcon(context))
            toolbar?.setNavigationOnClickListener(::onToolbarCloseClick)

        } else if (logicController.isStepEnabled(step)) {
            // "back arrow"

            toolbar?.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.back_arrow_text))
            // The tint is applied after the icon is set, since it acts on the toolbar's current
            // navigation icon.
            toolbar?.let {
                it.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
            }

            toolbar?.setNavigationOnClickListener(::onToolbarBackClick)

        } else {

            // Clears both icon and click listener.
            toolbar?.navigationIcon = null
            toolbar?.setNavigationOnClickListener(null)

        }

        // The submit item is enabled when the step is reachable and hidden when it is the current
        // one; showStep then forces it enabled again on step 1.
        setSubmitEnabled(logicController.isStepReachable(step))
        setSubmitHidden(logicController.isStepCurrent(step))
    }

    private fun setupStepView() {

        // Step clicks come back through onStepClick and touches hide the keyboard; the step list
        // comes from the presenter.
        getBinding.stepView.listener = this
        getBinding.stepView.setOnTouchListener(this)
        getBinding.stepView.setInitialSteps(logicController.buildSteps())
    }

    /**
     * Branches are tried in order, so step 3 outside the extended flow falls through to the
     * isStepFinal check. With restored true no fragment is created because the child fragment
     * manager brings it back, and onRestored later sets currentStep.
     */
    private fun showStep(step: Int, saveState: Boolean = true, restored: Boolean = false) {

        when {

            restored -> {

                // the step fragment is restored by the fragment manager

            }

            step == 0 -> {

                // This tag is the one onRestored searches for.
                val fragment = RubricInsertFragment.newInstance()

                currentStep = fragment

                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.stepChildContainer, fragment, "RubriqueInsertFragment_TAG")
                    .commit()

                // xiti event
                activity?.let {

                    val event = SaisieAnnonceIdentificationEvent(it, viewModel.draft)

                    ServiceLocator.services.tracker.track(event)
                }

            }

            step == 1 -> {

                // An initial section is passed only for an Editing listing; other types get null.
                val fragment = ClassifiedInsertionFragment.FACTORY
                    .newInstance(
                        (viewModel.listingType as? InsertionStep.Editing)?.initialInsertionSection,
                        viewModel.listingType
                    )

                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.stepChildContainer, fragment, "InsertionDescriptionFragment_TAG")
                    .commit()

                currentStep = fragment

                activity?.let { activity ->

                    val event = when (viewModel.listingType) {

                        is InsertionStep.Start -> {

                            // For Start, no event is tracked when the description has no xiti
                            // params.
                            viewModel.draft.descriptionViewModel.xitiParams.let { xiti ->

                                if (xiti != null) {
                                    SaisieAnnonceDescriptionEvent(activity, viewModel.draft, xiti)
                                } else {
                                    null
                                }
                            }

                        }

                        is InsertionStep.EditingStepThree -> {

                            OptionsAnnonceDescriptionEvent(activity, viewModel.draft, viewModel.draft.descriptionViewModel.xitiParams)
                        }

                        is InsertionStep.Editing -> {

                            ModifAnnonceDescriptionEvent(activity, viewModel.draft, viewModel.draft.descriptionViewModel.xitiParams)
                        }

                    }

                    // A null event is skipped.
                    event?.let(ServiceLocator.services.tracker::track)
                }

            }

            step == 2 -> {

                val fragment = AddressPickerFragment.newInstance()

                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.stepChildContainer, fragment, "InsertionCoordonneesFragment_TAG")
                    .commit()

                currentStep = fragment

                // xiti event
                activity?.let {

                    // One tracking event per listing type; all three carry the draft and its xiti
                    // params.
                    when (viewModel.listingType) {

                        is InsertionStep.Start -> {

                            ServiceLocator.services.tracker
                                .track(SaisieAnnonceCoordonnesEvent(it, viewModel.draft, viewModel.draft.descriptionViewModel.xitiParams))
                        }

                        is InsertionStep.EditingStepThree -> {

                            ServiceLocator.services.tracker
                                .track(OptionsAnnonceCoordonnesEvent(it, viewModel.draft, viewModel.draft.descriptionViewModel.xitiParams))
                        }

                        is InsertionStep.Editing -> {

                            ServiceLocator.services.tracker
                                .track(ModifAnnonceCoordonnesEvent(it, viewModel.draft, viewModel.draft.descriptionViewModel.xitiParams))
                        }

                    }

                }

            }

            // Step 3 shows options only in the extended flow.
            step == 3 && logicController.isExtendedFlow() -> {

                val fragment = InsertionOptionsFragment.newInstance()

                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.stepChildContainer, fragment, "InsertionOptionsFragment_TAG")
                    .commit()

                currentStep = fragment

            }

            logicController.isStepFinal(step) -> {

                // Throws IllegalArgumentException when the view model has no draft details at the
                // final step.
                val details = requireNotNull(viewModel.draftDetails)

                val address = viewModel.draft.informationViewModel.selectedAddress
                // Null when no address has been selected.
                val addressId = address?.id

                // The flag passed is true exactly for InsertionStep.Start listings.
                val editing = viewModel.listingType is InsertionStep.Start

                val fragment = InsertionPaymentFragment.newInstance(details, editing, addressId)

                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.stepChildContainer, fragment, "InsertionPaymentFragment_TAG")
                    .commit()

                currentStep = fragment

            }

            else -> { }

        }

        // The publish button is hidden on every step.
        getBinding.publishButton.visibility = View.GONE

        val canGoNext = logicController.isStepCompletable(step)

        // Warning shown when the presenter reports the step as completable.
        getBinding.imagesUploadWarning.visibility = if (canGoNext) View.VISIBLE else View.GONE

        if (viewModel.isReady) {

            getBinding.shadowRight.visibility = View.GONE
            getBinding.shadowLeft.visibility = View.GONE
        }

        val context = getBinding.imagesUploadWarning.context

        updateToolbar(step, context)

        // A fresh entry and a restore pass false, so no snapshot is taken then and
        // restoreDraftIfNeeded compares against the earlier one.
        if (saveState) {

            viewModel.savedDraft = viewModel.draft.copy()
        }

        // On a restore currentStep may still be null here; onRestored attaches the restored step
        // later.
        currentStep?.attachView(this)

        // Restored steps are not handed the draft again.
        if (!restored) {

            currentStep?.saveDraft(viewModel.draft, logicController.getStepTitle(step))
        }

        // Step 1 always ends with submit enabled, whatever updateToolbar decided.
        if (step == 1) {

            setSubmitEnabled(true)
        }

        // Moves the step indicator last, after the fragment and toolbar are updated.
        getBinding.stepView.setStep(step)

        activity?.hideKeyboard()
    }

    /**
     * Reattaches the step fragments restored by the child fragment manager.
     */
    override fun onRestored() {

        val desiredFragment = childFragmentManager.findFragmentById(R.id.stepChildContainer)

        print(desiredFragment)

        // Looks for each step tag in turn; every match is attached and becomes currentStep, so
        // when several are found the last one in this order wins, and each found fragment gets
        // onRestored.
        val first = childFragmentManager
            .findFragmentByTagDeep("RubriqueInsertFragment_TAG")
            as? RubricInsertFragment

        if (first != null) {

            currentStep = first

            first.attachView(this)
        }

        first?.onRestored()

        val second = childFragmentManager
            .findFragmentByTagDeep("InsertionDescriptionFragment_TAG")
            as? ClassifiedInsertionFragment

        if (second != null) {

            currentStep = second

            second.attachView(this)
        }

        second?.onRestored()

        val third = childFragmentManager
            .findFragmentByTagDeep("InsertionCoordonneesFragment_TAG")
            as? AddressPickerFragment

        if (third != null) {

            currentStep = third

            third.attachView(this)
        }

        third?.onRestored()

        val fourth = childFragmentManager
            .findFragmentByTagDeep("InsertionOptionsFragment_TAG")
            as? InsertionOptionsFragment

        if (fourth != null) {

            currentStep = fourth

            fourth.attachView(this)
        }

        fourth?.onRestored()

        val adViewFragment = childFragmentManager
            .findFragmentByTagDeep("InsertionParentFragment_AD_VIEW_KEY")
            as? AdViewFragment

        // The ad view takes part only where it edits the draft.
        val adViewStep = adViewFragment as? DraftEditor

        if (adViewStep != null) {

            // An ad view that is a DraftEditor replaces any step found before it.
            currentStep = adViewStep

            adViewStep.attachView(this)
        }

        adViewFragment?.onRestored()

    }

    // endregion

    fun setSubmitEnabled2(isEnabled: Boolean) {
        // Public entry to the private setter.
        setSubmitEnabled(isEnabled)
    }

    //region Lifecycle

    override fun onStart() {
        super.onStart()

        // On each start the submit item follows the current step's isPreview.
        currentStep?.also {
            setSubmitEnabled2(it.isPreview())
        }

    }

    // Orientation changed
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape uses 15%–85% and portrait 2%–98%; other orientations leave the step view
        // untouched. These portrait values differ from the full width set by applyStepLayout.
        val orientation = newConfig.orientation

        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> getBinding.stepView.setGuidelinePercents(0.15f, 0.85f)
            Configuration.ORIENTATION_PORTRAIT -> getBinding.stepView.setGuidelinePercents(0.02f, 0.98f)
        }
    }


    override fun createToolbar(context: Context): ThemedToolbar {

        // The navigation listener set below is replaced by updateToolbar at the end of this
        // method, which always sets its own listener or null.
        val toolbar = super.createToolbar(context)

        // back arrow
        toolbar.setNavigationOnClickListener(::onBackNavigationClick)

        // checkbox
        submitMenuItem = toolbar.menu.add(Menu.NONE, 0, Menu.NONE, "")
        // The submit item gets id 0 and an empty title; onMenuItemClick recognises it by identity,
        // not id.
        submitMenuItem?.icon = ContextCompat.getDrawable(context, R.drawable.check_top_bar)

        submitMenuItem?.icon?.apply {
            setTint(ContextCompat.getColor(context, R.color.white))
        }

        submitMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        toolbar.setOnMenuItemClickListener(this)

        this.toolbar = toolbar

        // Applies icons and submit state for the page already held by the view model.
        this.updateToolbar(viewModel.pageIndex, context)

        return toolbar
    }

    private fun onBackNavigationClick(view: View) {
       onBackPressed()
    }

    override fun getToolbarTitle(context: Context): String {

        // Editing titles replace "%id%" in the label with the classified id, e.g. id 42 gives the
        // label with 42 in place of the marker.
        val title = when (val listingType = viewModel.listingType) {

            is InsertionStep.Start ->
                ServiceLocator.configuration.labelProvider.getLabel(CodeKey.InsertionTitle.key)

            is InsertionStep.Editing -> {

                val id = listingType.classified.id

                ServiceLocator.configuration.labelProvider.getLabel(CodeKey.EditionTitle.key)
                    .replace("%id%", id.toString())
            }
        }

        return title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container; the fragment manager adds the returned root.
        binding = InsertionParentBinding.inflate(inflater, container, false)

        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so getBinding cannot reach a destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before any step or listener setup, since everything below reads it.
        logicController = InsertionPresenter(viewModel)

        // Needs viewLifecycleOwner, so it must run once the view exists.
        registerConfirmationListener()

        // New entry
        if (savedInstanceState == null) {
            // Only a fresh entry seeds listing type and draft; after recreation the view model
            // keeps its own.
            viewModel.listingType = this.insertionMode
            viewModel.draft = this.insertionMode.toDraft()
        }

        viewModel.isReady = ServiceLocator.isSessionValid()
                && viewModel.listingType is InsertionStep.Start

        this.applyStepLayout()

        // A restore re-registers the presenter listener and redraws the current page without
        // building a fragment; a fresh entry starts at the page given by getSelectedOptionCount,
        // shows it without a snapshot and then reloads rubrics.
        if (savedInstanceState != null) {
            this.setupSubmitButton()
            this.setupStepView()
            logicController.registerListener()

            showStep(viewModel.pageIndex, restored = true, saveState = false)

        } else {

            viewModel.pageIndex = logicController.getSelectedOptionCount()

            this.setupSubmitButton()
            this.setupStepView()

            showStep(viewModel.pageIndex, saveState = false)

            logicController.reloadRubrics()
        }

        // ********************************************************

        // Observe view model

        viewModel
            .state
            .observe(viewLifecycleOwner, this)

        // Each action is handled at most once: only a non-null result of consume() reaches
        // handleAction.
        viewModel
            .actions
            .observe(this.viewLifecycleOwner) { action ->
                action?.consume()?.also {
                    handleAction(it)
                }
            }

        viewModel
            .events
            .observe(this.viewLifecycleOwner, ::onProgressChanged)
    }

    override fun onCancel(dialog: DialogInterface) {

        // Forwards the dialog cancel to the listener.
        listener?.onCancel(this)
    }

    private fun registerConfirmationListener() {

        // Bound to the view lifecycle, so results arriving after the view is destroyed are not
        // delivered.
        activity?.supportFragmentManager
            ?.setFragmentResultListener("InsertionParentFragment_NAV_CONFIRMATION_KEY", viewLifecycleOwner) { key, bundle ->

                onConfirmationResult(key, bundle)
            }
    }

    private fun onConfirmationResult(key: String, result: Bundle) {

        // A result without a close type counts as Dismiss; the confirmation screen is popped
        // before the close action runs.
        val closeType = result.getParcelable<AdPostContract.CloseType>("OUTPUT_CLOSE_TYPE_KEY")
            ?: AdPostContract.CloseType.Dismiss

        activity?.supportFragmentManager?.popBackStack()

        handleCloseType(closeType)
    }

    /**
     * Only earlier steps can be reopened: on page 2, clicking step 0 shows the rubric step, while
     * clicking 2 or later does nothing.
     */
    override fun onStepClick(stepIndex: Int) {

        if (stepIndex < viewModel.pageIndex) {

            viewModel.pageIndex = stepIndex

            showStep(viewModel.pageIndex)
        }
    }

    //endregion

}
