/*
 * Shows an ad's contact buttons and sends each tap to a messaging or calling flow. Once the view
 * exists, the fragment registers fragment result listeners and collects the shared view state.
 * Success and preview states bind the ad model, and when its section is an ActionsMapper, its
 * buttons are rendered with this fragment as their listener. A click compares the key with the
 * translated labels: more than one contact opens a destination sheet, otherwise a message sheet or
 * a phone choice dialog. Sheets are wrapped in NavigationFragment on the activity's fragment
 * manager, and the result listeners pop them again by back stack name.
 */
package ad.contact.ui

import kotlinx.coroutines.launch
import app.ad.ui.AdViewUIModel
import app.adview.SectionsState
import app.analytics2.AdReplyCallEvent
import app.analytics2.AdReplyEmailFormEvent
import app.analytics2.AdReplyEmailCancelEvent
import app.analytics2.AdReplyShowNumberEvent
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.buttons.ButtonListener
import keyed.codes.CodeKey
import com.mbdiffusion.machineryzone.R
import app.contacts.ContactDescriptor
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import app.core.ServiceLocator
import app.ui.binding2.AdViewSectionContactActionsBinding
import app.widgets.PhoneDialer
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.classified.ModelClassified
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.extensions.startActivitySafely
import kotlinx.coroutines.flow.collect
import app.base.NavigationFragment
import sections.SectionFragment
import adslots.AdSlotType
import app.phone.tracking.PhoneTrackingViewModel

class AdContactActionsFragment : SectionFragment(), ButtonListener {

    /**
     * Scoped to this fragment and used only to track phone clicks, the see-phone click and the
     * call click.
     */
    private val viewModel : PhoneTrackingViewModel by viewModels { PhoneTrackingViewModel.Factory(this) }
    /**
     * Set in onCreateView and cleared in onDestroyView; read only through binding, which throws
     * while it is null.
     */
    private var _binding: AdViewSectionContactActionsBinding? = null
    /**
     * Each sheet field holds the most recent sheet created and is replaced on every open.
     */
    private var destinationSheet: DestinationFragment? = null
    private var messageSheet: MessageFragment? = null

    override val type: AdSlotType
        get() = AdSlotType.CONTACT_ACTIONS

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdViewSectionContactActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners and the collection are tied to viewLifecycleOwner, so each view creation
        // registers them again and destroying the view removes them.
        registerResultListeners()
        observeStates()
    }


    private fun bindAdModel(adUIModel: AdViewUIModel) {
        // Only a section that is an ActionsMapper renders buttons; any other section leaves the
        // action view untouched.
        defaultSection.sectionFor(adUIModel, type)
            .run {
                if (this is ActionsMapper) {
                    binding.actionsSection.render(this.actionsMap())
                    // Clicks then reach onButtonClick, with the button's label text as the key.
                    binding.actionsSection.listener = this@AdContactActionsFragment
                }
            }
    }

    private val binding get() = _binding!!

    private fun showMessageSheet(contacts: List<ModelUserWrapper>) {

        val classified = sharedViewModel.getClassified() ?: return
        // Returns when classifiedAdId is null, so the !! below cannot throw.
        val viewId : Int? = classified.classifiedAdId ?: return

        // The request key routes the sheet's result to the message listener in
        // registerResultListeners.
        messageSheet = MessageFragment.newInstance(
            contacts = contacts,
            contactDescriptor = ContactDescriptor.ClassifiedDescriptor(
                classifiedId = viewId!!,
                urlDealer = classified.account?.urlDealer,
                xiti = (classified as? ModelClassified)?.xiti
            ),
            requestKey = AD_CONTACT_ACTION_MESSAGE_REQUEST_KEY
        )

        messageSheet?.let {
            // The back stack name "MessageFragment_TAG" must match the name onCloseRequested pops.
            val toAdd = NavigationFragment.newInstance(it)
            activity?.supportFragmentManager?.showFragment(
                fragment = toAdd,
                activity = activity,
                fragmentName = "MessageFragment_TAG"
            )
        }
    }

    /**
     * Any state other than success or preview keeps whatever buttons are already rendered.
     */
    private fun handleState(state: SectionsState) {
        when (state) {
            is SectionsState.SuccessState -> {
                state.adViewUiModel?.let { bindAdModel(it) }
            }
            is SectionsState.PreviewState -> {
                state.adViewUiModel?.let { bindAdModel(it) }
            }
            else -> Unit
        }
    }

    private fun registerResultListeners() {

        // If the close flag is missing from the bundle, getBoolean yields false, so no cancel
        // event is tracked.
        activity?.supportFragmentManager?.setFragmentResultListener(
            AD_CONTACT_ACTION_MESSAGE_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            val closeRequested =
                bundle.getBoolean("MessageFragment_RESULT_NAVIGATION_CLOSE_KEY")
            onCloseRequested(closeRequested)
        }

        // The destination result's bundle is ignored; any result simply closes the destination
        // sheet.
        activity?.supportFragmentManager?.setFragmentResultListener(
            AD_CONTACT_ACTION_CNT_DESTINATION_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            popDestinationBackStack()
        }
    }

    private fun popDestinationBackStack() {
        // Pops every entry down to and including the one named "Destination"; nothing happens if
        // no such entry exists.
        activity?.supportFragmentManager
            ?.popBackStack(TAG_FRAGMENT_DESTINATION, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun onCloseRequested(fromNavigationBar: Boolean) {
        // The cancel event is tracked only when the close came from the navigation bar and the
        // classified is a ModelClassified with a xiti value.
        if(fromNavigationBar) {
            (sharedViewModel.getClassified() as? ModelClassified)?.let {
                it.xiti?.let { xiti ->
                    ServiceLocator.services.tracking.track(AdReplyEmailCancelEvent(xiti))
                }

             }

        }

        activity?.hideKeyboard()
        // The keyboard is hidden first, and then the message sheet's entry is popped inclusively
        // by its name.
        activity?.supportFragmentManager?.popBackStack(
            "MessageFragment_TAG",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    private fun showContactOptions(contact: ModelUserWrapper) {
        // A detached fragment has no context, so no dialog is shown.
        val context = context ?: return
        // When the shared view model reports isFromMessages, the dialog is skipped entirely, and
        // so is the see-phone tracking.
        if (!sharedViewModel.isFromMessages) {
            // The phone number comes first, then the mobile number, each only if it is non-null
            // and non-empty. For example, an empty phone and a set mobile number give one item at
            // index 0.
            var localOptions = arrayOf<String>()
            contact.user.phone?.let {
                if (it.isNotEmpty()) localOptions = localOptions + it
            }
            contact.user.mobile?.let {
                if (it.isNotEmpty()) localOptions = localOptions + it
            }
            val builder = AlertDialog.Builder(context)
            // which is the index of the tapped item in localOptions, so the number the user chose
            // is dialed.
            builder.setItems(localOptions) { _, which ->
                if (which == 0) callNumber(localOptions[which])
                else callNumber(localOptions[which])
            }
            // Both the negative button and cancelling reset initialized to false, undoing the true
            // set in onButtonClick.
            builder.setNegativeButton(
                ServiceLocator.authProvider.translations
                    .getLabel(CodeKey.WarningNegativeValue.key)
            ) { _, _ ->
                sharedViewModel.setInitialized(false)
            }
            builder.setOnCancelListener {
                sharedViewModel.setInitialized(false)
            }
            val dialog = builder.create()
            // The negative button's color is applied in the show listener because getButton
            // returns the button only once the dialog has been shown.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                )
            }
            dialog.show()
            (sharedViewModel.getClassified() as? ModelClassified)?.let {classified->
                classified.id?.let {id -> viewModel.trackSeePhoneClick(id) }
            }
        }
    }

    private fun callNumber(number: String) {
        // Tracking needs a ModelClassified, but the dialer intent is started either way.
        val classified = sharedViewModel.getClassified() as? ModelClassified
        if (classified != null) {
            classified.xiti?.let {
                ServiceLocator.services.tracking.track(AdReplyCallEvent(it))
            }

            classified.id?.let {
                viewModel.trackCallPhoneClick(it)
            }

        }

        val activity = this.activity
        activity?.startActivitySafely( PhoneDialer.createDialIntent(number) )
    }

    private fun showDestinationSheet(isCall: Boolean) {

        val classified = sharedViewModel.getClassified() ?: return
        val viewId : Int? = classified.classifiedAdId ?: return

        // A null contact list becomes empty, and isCall tells the sheet whether it serves calling
        // or messaging.
        destinationSheet = DestinationFragment.newInstance(contacts = classified.userWrappers.orEmpty(), call = isCall, contactDescriptor = ContactDescriptor.ClassifiedDescriptor(
            classifiedId = viewId!!,
            urlDealer = classified.account?.urlDealer,
            xiti = (classified as? ModelClassified)?.xiti
        ), requestKey = AD_CONTACT_ACTION_CNT_DESTINATION_REQUEST_KEY)


        destinationSheet?.let {
            val toAdd = NavigationFragment.newInstance(it)
            // The back stack name TAG_FRAGMENT_DESTINATION is what popDestinationBackStack
            // removes.
            activity?.supportFragmentManager?.showFragment(
                fragment = toAdd,
                activity = activity,
                fragmentName = TAG_FRAGMENT_DESTINATION
            )
        }
    }


    /**
     * Each label is translated again at click time and compared with the key. A key matching
     * neither label does nothing, and if both labels translate to the same text, only the message
     * branch runs.
     */
    override fun onButtonClick(key: String) {
        when (key) {
            ServiceLocator.authProvider
                .translations
                .getLabel(CodeKey.MessageValue.key) -> {
                (sharedViewModel.getClassified() as? ModelClassified)?.xiti?.let {
                    ServiceLocator.services.tracking.track(AdReplyEmailFormEvent(it))
                }

                sharedViewModel.getClassified()?.let {
                    // One contact, or none, goes straight to the message sheet with that list. For
                    // example, two contacts open the destination sheet instead.
                    if (it.userWrappers.orEmpty().size > 1) {
                        showDestinationSheet(isCall = false)
                    } else {
                        showMessageSheet(contacts = it.userWrappers.orEmpty())
                    }
                }
            }
            ServiceLocator.authProvider
                .translations
                .getLabel(CodeKey.CallValue.key) -> {

                (sharedViewModel.getClassified() as? ModelClassified)?.xiti?.let {
                    ServiceLocator.services.tracking.track(AdReplyShowNumberEvent(it))
                }


                sharedViewModel.getClassified()?.let {
                    // With exactly one contact, that contact's numbers are offered directly; with
                    // zero contacts, only the show-number tracking happens.
                    if (it.userWrappers.orEmpty().size > 1) {
                        showDestinationSheet(isCall = true)
                    }
                    else if (it.userWrappers.orEmpty().isNotEmpty()) {
                        sharedViewModel.setInitialized(true)
                        showContactOptions(contact = it.userWrappers.orEmpty()[0])
                    }
                }
            }
        }
    }

    private fun observeStates() {
        // Collection is cancelled when the view lifecycle is destroyed, so handleState does not
        // run against a cleared binding after that point.
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.viewState.collect {
                handleState(it)
            }
        }
    }



    /**
     * The request keys connect sheet creation to the matching result listeners, and the
     * destination tag connects showing that sheet to popping it.
     */
    companion object {
        private const val AD_CONTACT_ACTION_CNT_DESTINATION_REQUEST_KEY =
            "AdCntActionsSection_CNT_DESTINATION_REQUEST_KEY"
        private const val AD_CONTACT_ACTION_MESSAGE_REQUEST_KEY =
            "AdCntActionsSection_MESSAGE_REQUEST_KEY"
        private const val TAG_FRAGMENT_DESTINATION = "Destination"
    }
}
