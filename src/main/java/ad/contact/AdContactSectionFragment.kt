/*
 * Shows the contact card of an ad and turns taps on it into messaging, calling, following and
 * dealer navigation. The shared view model's section state sets this view's visibility and is
 * passed to ContactViewModel. ContactViewModel's uiState is drawn into the card, and its one-shot
 * actions are consumed and sent to handleAction, which opens dialogs or pushes fragments. Card
 * taps come back through onAction, because every render sets this fragment as the card's listener.
 * FollowDealer notifications are posted when a contact is sent and are received here to update the
 * view model's account data.
 */
package ad.contact

import kotlinx.coroutines.launch
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adview.AdViewFragment
import app.adview.SectionsState
import app.analytics2.AdReplyEmailCancelEvent
import app.base.NavigationFragment
import app.contact.ContactActionHandler
import app.contact.ContactCardState
import app.contact.ContactModel
import app.contacts.ContactDescriptor
import app.contacts.MessageFragment
import app.core.ServiceLocator
import app.bravarel.DealerFragment
import app.dialog2.DialogView
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.extensions.startActivitySafely
import app.login.LoginFlowController
import app.notification2.NotificationCallback
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import sections.SectionFragment
import adslots.AdSlotType
import app.util.capitalize
import app.widgets.PhoneDialer
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.collectLatest
import text.value.TextValue
import app.ui.binding2.AdViewSectionContactBinding

/**
 * Acts as the card's action handler, the dialog view that can be dismissed, and the receiver of
 * notification-center callbacks, all at once.
 */
class AdContactSectionFragment : SectionFragment(), ContactActionHandler, DialogView,
    NotificationCallback {

    /**
     * Holds a value only between onCreateView and onDestroyView, so reading binding outside that
     * window throws.
     */
    private var _binding: AdViewSectionContactBinding? = null
    /**
     * The factory reads the classified and isFromMessages from sharedViewModel when the delegate
     * is first read, so that first read must happen when sharedViewModel can supply them.
     */
    private val viewModel by viewModels<ContactViewModel> {
        ContactViewModel.ContactViewModelFactory(
            sharedViewModel.getClassified(),
            sharedViewModel.isFromMessages,
            this
        )
    }
    /**
     * Refers to the same lazily created instance as viewModel, so either name can be used.
     */
    private val viewModelInstance get() = viewModel

    /**
     * Created on first use and tied to this fragment's lifecycle through Glide.with(this).
     */
    private val glideRequests by lazy { Glide.with(this) }
    private val glide get() = glideRequests

    private val dialogHelper = LoginFlowController()

    private var messageSession: MessageFragment? = null

    /**
     * Copied from the latest ContactLoaded state and passed to showContactOptions; stays false
     * until a loaded state has been drawn.
     */
    private var isPreview: Boolean = false

    private val binding get() = _binding!!

    /**
     * Pops the top entry of the activity's back stack, whichever fragment that entry belongs to.
     */
    override fun dismiss() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override val type: AdSlotType
        get() = AdSlotType.Contact

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = AdViewSectionContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive past onDestroyView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is both the lifecycle owner and the callback, so FollowDealer posts arrive
        // in onNotification.
        NotificationCenterProvider.notificationCenter.observe(
            NotificationName.FollowDealer,
            this,
            this
        )
        // Both the result listener and the flow collectors are tied to viewLifecycleOwner, so they
        // stop when the view is destroyed and start again with the next view.
        listenForMessageResult()
        collectFlows()
    }

    /**
     * Call asks for the contact options, Follow runs the login flow with a follow-status reload,
     * Unfollow shows the info dialog, and Cancel opens the dealer account; any other action is
     * ignored.
     */
    override fun onAction(action: app.contact.ContactAction) {
        when (action) {
            is app.contact.ContactAction.Call -> {
                viewModelInstance.showContactOptions(action.user, isPreview)
            }
            is app.contact.ContactAction.Follow -> {
                activity?.let { activitySafe ->
                    dialogHelper.showLogin(activitySafe.supportFragmentManager, activitySafe) {
                        viewModel.loadFollowStatus()
                    }
                }
            }
            is app.contact.ContactAction.Unfollow -> {
                openAdDialog()
            }
            is app.contact.ContactAction.Cancel -> {
                viewModelInstance.openDealerAccount()
            }
            else -> {}
        }
    }

    private fun listenForMessageResult() {
        // Listens on the activity's fragment manager under MESSAGE_REQUEST_KEY, the key given to
        // MessageFragment in openMessageFragment; a missing flag in the result bundle reads as
        // false.
        activity?.supportFragmentManager?.setFragmentResultListener(
            MESSAGE_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            val navigationClosed = bundle.getBoolean("MessageFragment_RESULT_NAVIGATION_CLOSE_KEY")
            onMessageClosed(navigationClosed)
        }
    }

    private fun collectFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the work for a state that is still being handled when a newer
            // state arrives.
            sharedViewModel.viewState.collectLatest {
                viewModelInstance.setSectionsState(it)
                applyViewState(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModelInstance.uiState.collectLatest {
                renderContactState(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModelInstance.actions.collectLatest { actionEvent ->
                val action = actionEvent?.consume() ?: return@collectLatest
                handleAction(action)
            }
        }
    }

    private fun showContactMenu(contact: ModelUserWrapper, items: Array<String>) {
        context?.let { context ->
            AlertDialog.Builder(context).also {
                // For example, with items ["Message", "0102", "0304"], tapping index 2 dials
                // "0304", while index 0 sends to the contact instead.
                it.setItems(items) { _, which ->
                    // the first entry sends a message, the others are phone numbers
                    if (which == 0) {
                        viewModelInstance.sendToContacts(contact)
                    } else {
                        val selectedNumber = items[which]
                        viewModelInstance.callNumber(selectedNumber)
                    }
                }
                // Both the negative button and cancelling the dialog reset the shared initialized
                // flag, so every way of leaving the menu without choosing behaves the same.
                it.setNegativeButton(
                    ServiceLocator.authProvider.labelProvider.getLabel(
                        CodeKey.WarningNegativeKeys.key
                    )
                ) { _, _ ->
                    sharedViewModel.setInitialized(false)
                }
                it.setOnCancelListener {
                    sharedViewModel.setInitialized(false)
                }
            }.create().apply {
                // The negative button is recoloured in the show listener, after the dialog has
                // been created and shown.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorPrimary
                        )
                    )
                }
            }.show()
        }
    }

    private fun onMessageClosed(fromNavigationBar: Boolean) {
        // The cancel event is tracked only for a close from the navigation bar, and only when the
        // classified is a ModelClassified with xiti params.
        if (fromNavigationBar) {
            (sharedViewModel.getClassified() as? ModelClassified)?.xitiParams?.let {
                ServiceLocator.services.tracker.track(AdReplyEmailCancelEvent(it))
            }
        }
        // Stops here when the fragment is detached; otherwise the keyboard is hidden and the back
        // stack is popped through "MessageFragment_TAG", which removes the navigation wrapper
        // added by openMessageFragment.
        val activity = activity ?: return
        activity?.hideKeyboard()
        activity.supportFragmentManager?.popBackStack(
            "MessageFragment_TAG",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    private fun callNumber(number: String) {
        activity?.let {
            // startActivitySafely launches the dial intent that PhoneDialer builds for the chosen
            // number.
            it.startActivitySafely(PhoneDialer.createDialIntent(number))
        }
    }

    private fun openAdDialog() {
        // The title and message come from the label provider. The dialog is shown through
        // show(this), and its content is then added under TAG_INFO when an activity is present.
        val infoDialog = ServiceLocator.info.create(
            ServiceLocator.authProvider.labelProvider.getLabel(
                CodeKey.InfoDialogTitle.key
            ),
            ServiceLocator.authProvider.labelProvider.getLabel(
                CodeKey.InfoDialogMessage.key
            )
        )
        infoDialog.show(this)
        val manager = activity?.supportFragmentManager ?: return
        manager.showFragment(infoDialog.content, activity, TAG_INFO)
    }

    override fun onNotification(notificationName: NotificationName, data: Any?) {
        if (notificationName is NotificationName.FollowDealer) {
            // The work is posted to the UI thread, and isAdded is checked when it runs because the
            // fragment may have been detached by then.
            activity?.runOnUiThread {
                // the fragment may have been detached before this runs
                if (isAdded) viewModelInstance.onAccountUpdated(data)
                else Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    private fun openMessageFragment(
        selectedContacts: List<ModelUserWrapper>,
        adId: Int,
        urlDealer: String?,
        adXitiParams: ModelXiti?
    ) {
        // The request key passed here routes the message screen's close result back to
        // listenForMessageResult.
        val adFragment = MessageFragment.newInstance(
            contacts = selectedContacts,
            contactDescriptor = ContactDescriptor.ClassifiedDescriptor(
                adId,
                urlDealer,
                adXitiParams
            ), MESSAGE_REQUEST_KEY
        )
        // Keeps the latest message fragment that was opened.
        messageSession = adFragment

        adFragment?.let {
            // The message fragment is wrapped in a NavigationFragment and shown under
            // "MessageFragment_TAG", the same name onMessageClosed pops to.
            val navigationFragment = NavigationFragment.newInstance(it)
            val fragmentManager = activity?.supportFragmentManager ?: return
            fragmentManager.showFragment(navigationFragment, activity, "MessageFragment_TAG")
        }
    }

    /**
     * Turns the view model's one-shot actions into UI work; this sealed ContactAction is separate
     * from app.contact.ContactAction, which onAction handles.
     */
    private fun handleAction(action: ContactAction) {
        when (action) {
            is ContactAction.ContactFailure -> {
                openAdDialog()
            }
            is ContactAction.ContactOptions -> {
                showContactMenu(action.contact, action.items)
            }
            is ContactAction.SendToContacts -> {
                openMessageFragment(
                    action.selectedContacts,
                    action.adId,
                    action.urlDealer,
                    action.adXitiParams
                )
            }
            is ContactAction.CallNumber -> {
                callNumber(action.selectedNumber)
            }
            is ContactAction.ContactSent -> {
                // Broadcasts the dealer id as FollowDealer, which onNotification passes to
                // onAccountUpdated.
                NotificationCenterProvider.notificationCenter.post(
                    NotificationName.FollowDealer,
                    action.dealerId
                )
            }
            is ContactAction.OpenDealerAccount -> {
                val isVendorAccount = ServiceLocator.services.settings.isTablet
                // The split (tablet) layout hands the dealer to the parent's listener. Otherwise
                // push a DealerFragment into the parent's navigation container. Nothing happens
                // when the parent isn't an AdViewFragment.
                if (isVendorAccount) {
                    (parentFragment as? AdViewFragment)?.adFragmentListener
                        ?.onDealerSelected(action.dealerId)
                } else {
                    val dealerFragment =
                        DealerFragment.newInstance(action.dealerId)
                    (parentFragment as? AdViewFragment)?.navigationFragment
                        ?.showFragmentInContainer(dealerFragment, "DealerFragment_TAG")
                }
            }
        }
    }

    private fun applyViewState(state: SectionsState) {
        // The section is visible only for SuccessState; every other state collapses it with GONE.
        if (state is SectionsState.SuccessState) view?.visibility = View.VISIBLE
        else view?.visibility = View.GONE
    }

    private fun renderContactState(state: ContactUiState) {
        // A ContactLoaded state fills the card from the contact model; any other state draws a
        // placeholder that has only the title and the classified's company name.
        val render = state is ContactUiState.ContactLoaded
        if (render) {
            state as ContactUiState.ContactLoaded
            isPreview = state.isPreview
            val domainId = state.model.account?.activityDomainID
            // A null domain id leaves the activity text empty; otherwise the id is converted to
            // Int and looked up in the activity domains.
            val activityDomain: ModelActivityDomain? = domainId?.let {
                ServiceLocator.authProvider.activityDomains.findById(it.toInt())
            }
            // The dealer button appears only for a dealer account whose reference is non-null and
            // whose dealer button is not hidden; the reference is then capitalized.
            val reference = if (sharedViewModel.isDealerAccount &&
                state.model.reference != null && !sharedViewModel.isHideDealerButton
            )
                TextValue(state.model.reference?.capitalize().orEmpty())
            else null
            // Follow styling is given only to dealer accounts seen from a classified or from
            // messages; otherwise followDealer is null.
            val followStatus = if (sharedViewModel.isDealerAccount &&
                (sharedViewModel.isClassifiedModel || sharedViewModel.isFromMessages)
            )
                state.followStatus.toButtonStyle()
            else null
            binding.contactSection.bindUiModel(
                ContactCardState(
                    contactTitle = ServiceLocator.authProvider.labelProvider.getLabel(
                        CodeKey.ContactSectionLabel.key
                    ),
                    companyLogo = state.model.address?.logo,
                    companyName = state.model.address?.company.orEmpty(),
                    companyActivity = activityDomain?.title.orEmpty(),
                    contactMembershipLocation = state.model.address?.shortDescription,
                    numberSiret = state.model.address?.siretNumber,
                    contactMembershipTime = state.model.account?.memberFrom.orEmpty(),
                    isFollowing = state.model.isOnline ?: false,
                    followDealer = followStatus,
                    infoFollowButton = R.drawable.ic_info,
                    users = state.model.userWrappers.orEmpty().map { ContactModel(it, false) },
                    dealerButton = reference,
                    isContactsListener = (sharedViewModel.isClassifiedModel || sharedViewModel.isFromMessages)
                ), glide
            )
        } else {
            // Placeholder card: empty texts, no logo, no users, and no follow or dealer button.
            binding.contactSection.bindUiModel(
                ContactCardState(
                    ServiceLocator.authProvider.labelProvider.getLabel(
                        CodeKey.ContactSectionLabel.key
                    ),
                    companyLogo = null,
                    companyName = sharedViewModel.getClassified()?.address?.company.orEmpty(),
                    companyActivity = "",
                    contactMembershipLocation = "",
                    numberSiret = "",
                    contactMembershipTime = "",
                    isFollowing = false,
                    followDealer = null,
                    infoFollowButton = R.drawable.ic_info,
                    users = emptyList(),
                    dealerButton = null,
                    ((sharedViewModel.isClassifiedModel || sharedViewModel.isFromMessages))
                ),
                glide
            )
        }
        // Set after each render in both branches, so the card's actions always reach onAction.
        binding.contactSection.listener = this
    }

    companion object {
        private const val TAG_INFO = "AdCntSection_INFO_KEY"
        /**
         * Shared by setFragmentResultListener and MessageFragment.newInstance; the two must use
         * the same key for close results to arrive.
         */
        private const val MESSAGE_REQUEST_KEY = "AdCntSection_MESSAGE_REQUEST_KEY"
    }
}
