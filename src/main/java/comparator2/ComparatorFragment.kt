/*
 * Shows a side-by-side comparison of ads and turns each user action into a call on
 * ComparatorViewModel, while LiveData observers drive what the screen shows. Grid taps open a
 * contact-action dialog, long taps remove an ad, and selecting an ad goes through a login flow
 * before the ad is added as a favorite. The view model holds dialog visibility in
 * deleteDialogState and contactDialogState, and the fragment only mirrors it by creating or
 * dismissing adDialog and actionsDialog. Every button and cancel path reports back so that this
 * state can return to its empty value. Contact actions either open the dialer or push message and
 * destination screens on the activity's fragment manager, and their results come back through
 * fragment result listeners registered under the same request keys.
 */
package comparator2

import failedstatemodel.FailedStateModel
import failedstatemodel.MBDFailedStateComponentListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.catalog.LabelProvider
import keyed.codes.CodeKey
import com.mbdiffusion.machineryzone.R
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import app.core.ServiceLocator
import databinding.FragmentComparatorBinding
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.extensions.startActivitySafely
import app.loading.LoadingFragment
import app.login.LoginFlowController
import app.loading.LoadingStyle
import app.notification2.NotificationCallback
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import option.OptionItem
import option.OptionsListener
import ui.ActionSet
import ui.AdReference
import ui.ComparatorUIModel
import ui.ComparatorViewModel
import ui.TitledAction
import app.widgets.PhoneDialer

class ComparatorFragment : BaseScreenFragment(), OptionsListener, ComparatorGridView.Listener,
    NotificationCallback, MBDFailedStateComponentListener {

    /**
     * Cleared in onDestroyView; requireBinding throws if it is read after that.
     */
    private var binding: FragmentComparatorBinding? = null
    /**
     * Mirrors deleteDialogState; it is kept so that a new state or onDestroyView can dismiss the
     * dialog already on screen.
     */
    private var adDialog: AlertDialog? = null
    /**
     * Mirrors contactDialogState in the same way that adDialog mirrors the delete state.
     */
    private var actionsDialog: AlertDialog? = null
    private val requireBinding get() = checkNotNull(binding)

    companion object {
        fun create(): ComparatorFragment {
            return ComparatorFragment()
        }
    }

    /**
     * Builds a list dialog with one row per action in list order, so a tapped row's position
     * indexes straight back into actions. The negative button and a cancel both only ask the view
     * model to hide the dialog; its NoAction state then dismisses the dialog through
     * onActionsDialogStateChanged.
     */
    private fun createActionsDialog(actions: List<TitledAction>) = run {
        val titles = actions.map { it.title }.toTypedArray()
        AlertDialog.Builder(requireContext()).run {
            setItems(titles) { _, position -> onActionSelected(actions, position) }
            setNegativeButton(
                LabelProvider.getLabel(CodeKey.WarningNegativeKeys.key)
            ) { _, _ -> onActionsPositive() }
            setOnCancelListener { onActionsCancel() }
            create()
        }
    }

    private fun onActionSelected(actions: List<TitledAction>, position: Int) {
        viewModel.onContactAction(actions[position])
    }

    private fun onActionsPositive() {
        viewModel.hideContactDialog()
    }

    private fun onActionsCancel() {
        viewModel.hideContactDialog()
    }

    /**
     * The ad id is captured in the positive-button lambda, so each dialog confirms deletion of the
     * ad it was built for. The negative button and a cancel only clear the delete state.
     */
    private fun createAdDialog(id: Int) = run {
        val title = LabelProvider.getLabel(CodeKey.WarningTitleKeys.key)
        val message = LabelProvider.getLabel(CodeKey.WarningMessageKeys.key)
        val negative = LabelProvider.getLabel(CodeKey.WarningNegativeKeys.key)
        val positive = LabelProvider.getLabel(CodeKey.WarningPositiveKeys.key)
        AlertDialog.Builder(requireContext()).run {
            setTitle(title).setMessage(message)
            setPositiveButton(positive) { _, _ -> onAdDeleteConfirmed(id) }
            setNegativeButton(negative) { _, _ -> onAdDeleteCancelled() }
            setOnCancelListener { onAdDialogDismissed() }
            create()
        }
    }

    private fun onAdDeleteConfirmed(id: Int) {
        viewModel.removeFavorite(id)
    }

    private fun onAdDeleteCancelled() {
        viewModel.hideDeleteFavoriteDialog()
    }

    private fun onAdDialogDismissed() {
        viewModel.hideDeleteFavoriteDialog()
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named Destination is popped
     * together with everything above it. Nothing happens when the fragment is detached.
     */
    private fun popToDestination() {
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.popBackStack("Destination", 1)
    }

    /**
     * Does nothing unless parentListener is set. The back stack is popped only when the tagged
     * loading fragment is present, so a false loading value with no spinner showing leaves the
     * stack alone.
     */
    private fun hideLoading() {
        parentListener?.run {
            if (childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") != null) {
                childFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The view model is scoped to this fragment, so it outlives view recreation and keeps dialog
     * and comparison state across it.
     */
    private val viewModel: ComparatorViewModel by viewModels {
        ComparatorViewModel.Factory(this)
    }

    override fun getToolbarTitle(context: Context): String {
        return LabelProvider.getLabel(CodeKey.ToolbarTitleKeys.key)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentComparatorBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: result listeners are registered and views are bound before the
        // observers start delivering current values into them.
        registerResultListeners()
        bindView()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Dialogs are dismissed along with the view so no window outlives it. Because the
        // observers use viewLifecycleOwner, a dialog state still set in the view model brings the
        // dialog back when a new view is created.
        adDialog?.dismiss()
        adDialog = null
        actionsDialog?.dismiss()
        actionsDialog = null
    }

    /**
     * The listeners sit on the activity's fragment manager, where the message and destination
     * screens are shown, and are tied to viewLifecycleOwner so they are removed with the view. The
     * keys match the request keys passed to MessageFragment and DestinationFragment in
     * observeViewModel.
     */
    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "ComparatorFragment_MESSAGE_REQUEST_KEY", viewLifecycleOwner, this::onMessageResult
        )
        activity?.supportFragmentManager?.setFragmentResultListener(
            "CNT_DESTINATION_REQUEST_KEY", viewLifecycleOwner, this::onDestinationResult
        )
    }

    private fun onMessageResult(requestKey: String, bundle: Bundle) {
        activity?.hideKeyboard()
        // Hides the keyboard first, then closes the message screen and everything above it, using
        // inclusive flag 1 as popToDestination does.
        activity?.supportFragmentManager?.popBackStack("MessageFragment_TAG", 1)
    }

    private fun onDestinationResult(requestKey: String, bundle: Bundle) {
        popToDestination()
    }

    private fun bindView() {
        requireBinding.run {
            val description = LabelProvider.getLabel(CodeKey.HideCommonSpecsKeys.key)
            // Seeds the checkbox from the current hideCommonSpecs value, or false when it has none
            // yet; later changes arrive through onHideCommonSpecsChanged.
            mbdHideCommonSpecsComponent.bind(
                OptionItem(description, viewModel.hideCommonSpecs.value ?: false), this@ComparatorFragment
            )
            comparatorGridView.listener = this@ComparatorFragment
            titleView.text = LabelProvider.getLabel(CodeKey.ComparatorTitleKeys.key)
            retryView.listener = this@ComparatorFragment
            retryView.setup(
                FailedStateModel(
                    LabelProvider.getLabel(CodeKey.RetryKeys.key), R.drawable.ic_retry
                )
            )
        }
    }

    private fun observeViewModel() {
        NotificationCenterProvider.notificationCenter.run {
            // Favorites notifications reach onNotification for as long as the view exists, and
            // onNotification hands them to the view model.
            observe(NotificationName.Favorites, viewLifecycleOwner, this@ComparatorFragment)
        }
        viewModel.run {
            loading.observe(viewLifecycleOwner, this@ComparatorFragment::onLoadingChanged)
            failure.observe(viewLifecycleOwner, this@ComparatorFragment::onFailureChanged)
            isEmpty.observe(viewLifecycleOwner, this@ComparatorFragment::onEmptyChanged)
            hasCommonSpecs.observe(viewLifecycleOwner, this@ComparatorFragment::onCommonSpecsButtonChanged)
            hideCommonSpecs.observe(viewLifecycleOwner, this@ComparatorFragment::onHideCommonSpecsChanged)
            deleteDialogState.observe(viewLifecycleOwner, this@ComparatorFragment::onAdDialogStateChanged)
            contactDialogState.observe(viewLifecycleOwner, this@ComparatorFragment::onActionsDialogStateChanged)
            comparisonState.observe(viewLifecycleOwner, this@ComparatorFragment::onAdsChanged)
            // An event is acted on only when consume() returns non-null data.
            adsEvents.observe(viewLifecycleOwner) { event ->
                event?.consume()?.let { data ->
                    when (data) {
                        is ComparatorViewModel.ContactEvent.ContactActionEvent -> {
                            // A phone number opens the dialer and a contact list opens a message
                            // screen. Detail and group actions both open DestinationFragment and
                            // differ only in the boolean passed: true for a detail action, false
                            // for a group action.
                            when (data.action) {
                                is TitledAction.PhoneNumberAction -> {
                                    activity?.let {
                                        it.startActivitySafely(PhoneDialer.createDialIntent(data.action.number))
                                    }
                                }
                                is TitledAction.ContactListAction -> {
                                    // The screen is wrapped in NavigationFragment and tagged
                                    // MessageFragment_TAG so that onMessageResult can pop it by
                                    // that name.
                                    activity?.supportFragmentManager?.let { supportFragmentManager ->
                                        val fragment = MessageFragment.newInstance(
                                            data.action.contacts, data.action.contactDescriptor,
                                            "ComparatorFragment_MESSAGE_REQUEST_KEY"
                                        )
                                        supportFragmentManager.showFragment(
                                            NavigationFragment.newInstance(fragment),
                                            activity, "MessageFragment_TAG"
                                        )
                                    }
                                }
                                is TitledAction.ContactDetailAction -> {
                                    // Tagged Destination so that popToDestination can remove it
                                    // once the destination screen posts its result.
                                    activity?.supportFragmentManager?.let { supportFragmentManager ->
                                        val fragment = DestinationFragment.newInstance(
                                            data.action.contacts, true, data.action.contactDescriptor,
                                            "CNT_DESTINATION_REQUEST_KEY"
                                        )
                                        supportFragmentManager.showFragment(
                                            NavigationFragment.newInstance(fragment),
                                            activity, "Destination"
                                        )
                                    }
                                }
                                is TitledAction.ContactGroupAction -> {
                                    // Uses the same tag and request key as the detail branch, so
                                    // both branches are closed by onDestinationResult.
                                    activity?.supportFragmentManager?.let { supportFragmentManager ->
                                        val fragment = DestinationFragment.newInstance(
                                            data.action.contacts, false, data.action.contactDescriptor,
                                            "CNT_DESTINATION_REQUEST_KEY"
                                        )
                                        supportFragmentManager.showFragment(
                                            NavigationFragment.newInstance(fragment),
                                            activity, "Destination"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun onFailureChanged(failure: Boolean) {
        // clicked is reset each time a failure is shown; a false value only hides the failed-state
        // view.
        if (failure) requireBinding.retryView.clicked = false
        requireBinding.mbdFailedStateView.setVisibility(if (failure) View.VISIBLE else View.GONE)
    }

    private fun onEmptyChanged(showEmptyView: Boolean) {
        requireBinding.emptyView.setVisibility(if (showEmptyView) View.VISIBLE else View.GONE)
    }

    private fun onCommonSpecsButtonChanged(showCommonSpecsButton: Boolean) {
        requireBinding.mbdHideCommonSpecsComponent.setVisibility(
            if (showCommonSpecsButton) View.VISIBLE else View.GONE
        )
    }

    private fun onHideCommonSpecsChanged(hideCommonSpecsIsChecked: Boolean) {
        requireBinding.mbdHideCommonSpecsComponent.updateCheckbox(hideCommonSpecsIsChecked)
    }

    /**
     * Any AdIdReference replaces the dialog, dismissing the old one first so that at most one is
     * shown, and NoAdReference closes it. Other AdReference kinds leave the dialog as it is.
     */
    private fun onAdDialogStateChanged(deleteDialog: AdReference) {
        if (deleteDialog == AdReference.NoAdReference) {
            adDialog?.dismiss()
            adDialog = null
        } else if (deleteDialog is AdReference.AdIdReference) {
            adDialog?.dismiss()
            adDialog = createAdDialog(deleteDialog.adId)
            adDialog?.show()
        }
    }

    /**
     * Handled the same way as the delete dialog: ActionList rebuilds the dialog and NoAction
     * closes it.
     */
    private fun onActionsDialogStateChanged(contactDialog: ActionSet) {
        if (contactDialog == ActionSet.NoAction) {
            actionsDialog?.dismiss()
            actionsDialog = null
        } else if (contactDialog is ActionSet.ActionList) {
            actionsDialog?.dismiss()
            actionsDialog = createActionsDialog(contactDialog.actions)
            actionsDialog?.show()
        }
    }

    private fun onAdsChanged(comparisonAds: ComparatorUIModel) {
        requireBinding.run {
            comparatorGridView.bindModel(comparisonAds)
            val pattern = LabelProvider.getLabel(CodeKey.AdCountKeys.key)
            // The count is the number of headers. For example, a label of "%count% ads" with 3
            // headers gives "3 ads".
            countView.text = pattern.replace("%count%", comparisonAds.headers.size.toString())
        }
    }

    /**
     * The tag check keeps repeated true loading values from stacking several loading fragments.
     */
    private fun showLoading() {
        parentListener?.run {
            if (childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") == null) {
                showFragmentInContainer(
                    LoadingFragment.newInstance(LoadingStyle.createDefault()),
                    "NOTIFICATION_LOADING_FRAGMENT_TAG"
                )
            }
        }
    }

    /**
     * Called by retryView, which receives this fragment as its listener in bindView.
     */
    override fun onIconClicked() {
        viewModel.retry()
    }

    /**
     * Created with the fragment, so one controller serves every ad selection.
     */
    private val loginFlow = LoginFlowController()

    /**
     * Returns silently when the fragment is detached. The favorite is added only from the callback
     * given to showLogin.
     */
    override fun onAdSelected(view: ComparatorGridView, adId: Int) {
        val activity = activity ?: return
        loginFlow.showLogin(activity.supportFragmentManager, activity) { viewModel.addFavorite(adId) }
    }

    override fun onAdClicked(view: ComparatorGridView, adId: Int) {
        viewModel.showContactOptions(adId)
    }

    override fun onAdLongClicked(view: ComparatorGridView, adId: Int) {
        viewModel.removeFromComparator(adId)
    }

    /**
     * Registered for Favorites in observeViewModel; the name and data are passed to the view model
     * unchanged.
     */
    override fun onNotification(notificationName: NotificationName, data: Any?) {
        viewModel.onNotification(notificationName, data)
    }

    /**
     * Called by the hide-common-specs component, which receives this fragment as its listener in
     * bindView.
     */
    override fun onOptionsChanged() {
        viewModel.onHideCommonSpecsToggled()
    }
}
