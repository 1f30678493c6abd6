/*
 * Shows a contact form that sends a message to the contacts passed in through the fragment
 * arguments, using SendMessageViewModel to hold the picked country, activity and copy flag and to
 * do the send. Typed fields and list picks each recompute isFormValid, which enables or disables
 * the toolbar's send item. Country and activity picks open a selection screen whose presenter
 * calls back into onItemSelected. Four flows from the view model are collected for the life of the
 * view: Idle clears the form, navigation events go back to the caller as a fragment result under
 * requestKey, and send failures raise one of two blocking dialogs.
 */
package app.contacts

import kotlinx.coroutines.launch
import analytics.XitiContactSubmitEvent
import app.analytics2.XitiLoggedEvent
import app.analytics2.ProReplyEmailCancelEvent
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import keyed.codes.CodeKey
import com.mbdiffusion.machineryzone.R
import app.core.ServiceLocator
import app.ui.binding2.MessageBinding
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelCountry
import eu.fenrifen.core.models.ModelUserWrapper
import app.extensions.hideKeyboard
import kotlinx.coroutines.flow.collectLatest
import app.classified.category.SelectableValue
import item.selection.SelectionController
import item.selection.SelectionListener
import item.selection.SelectionPresenter
import item.selection.SelectionState
import app.session.SessionHandle
import app.util.isEmail

class MessageFragment : BaseScreenFragment(),
    SelectionListener,
    TextWatcher,
    View.OnTouchListener,
    Toolbar.OnMenuItemClickListener {
    /**
     * Only valid between onCreateView and onDestroyView; the binding getter below throws outside
     * that window.
     */
    private var _binding: MessageBinding? = null
    /**
     * Set when the toolbar is built, so the ?. calls that enable or disable it do nothing before
     * then.
     */
    private var submitItem: MenuItem? = null
    /**
     * Dialog raised by statusStateFlow failures, and secondaryDialog below by statusEventFlow
     * failures; each is dismissed before replacement so at most one of each is on screen.
     */
    private var primaryDialog: AlertDialog? = null
    private var secondaryDialog: AlertDialog? = null
    /**
     * Lazy because arguments are only read after creation; requireNotNull throws if newInstance
     * was bypassed and the key is missing.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString("MessageFragment_REQUEST_KEY"))
    }
    /**
     * The factory reads the contacts and descriptor that newInstance stored, under the same keys,
     * and throws if either is absent.
     */
    private val viewModel: SendMessageViewModel by viewModels {
        val contacts = requireNotNull(arguments?.getParcelableArrayList<ModelUserWrapper>("CONTACTS_KEY"))
        val contactDescriptor = requireNotNull(arguments?.getParcelable<ContactDescriptor>("CONTACT_DESCRIPTOR_KEY"))
        SendMessageViewModel.SendMessageViewModelFactory(contacts, contactDescriptor, this)
    }

    /**
     * Called on UiState.Idle. The view model's country is kept, but paysText is cleared, so
     * isFormValid fails until a country is picked again. The copy flag, drawable and tag are reset
     * together so onToggleClick reads the right state next time.
     */
    private fun resetForm() {
        binding.nameInput.text.clear()
        binding.companyNameInput.text.clear()
        binding.paysText.text = ""
        binding.emailMessageInput.text.clear()
        binding.mobileNumberOneInput.text.clear()
        binding.mobileNumberTwoInput.text.clear()
        binding.activityText.text = ""
        binding.messageBoxInput.text.clear()
        viewModel.shouldCarbonCopy = false
        binding.sendCopyCheckBox.background =
            ContextCompat.getDrawable(context as Context, R.drawable.checkbox_unchecked)
        binding.sendCopyCheckBox.tag = "Untoggle"
        submitItem?.isEnabled = isFormValid()
    }

    /**
     * Non-cancelable, so the only way out is the button, which calls clearNavigation on the view
     * model.
     */
    private fun createSecondaryDialog(): AlertDialog =
        AlertDialog.Builder(requireContext())
            .setMessage(ServiceLocator.authProvider.labels.getLabel(CodeKey.SecondaryDialogMessage.key))
            .setPositiveButton(ServiceLocator.authProvider.labels.getLabel(CodeKey.DialogButton.key)) { dialog, i ->
                viewModel.clearNavigation()
            }
            .setCancelable(false)
            .create()

    /**
     * Non-cancelable like the secondary dialog; its button calls requestStay instead.
     */
    private fun createPrimaryDialog(): AlertDialog =
        AlertDialog.Builder(requireContext())
            .setMessage(ServiceLocator.authProvider.labels.getLabel(CodeKey.PrimaryDialogMessage.key))
            .setPositiveButton(ServiceLocator.authProvider.labels.getLabel(CodeKey.DialogButton.key)) { dialog, i ->
                viewModel.requestStay()
            }
            .setCancelable(false)
            .create()

    private val binding: MessageBinding
        get() = _binding!!

    private fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Dealer contacts with a tracking value log a cancel event first; every path then asks the
     * view model to close rather than popping the stack directly.
     */
    private fun onNavigationClick(view: View) {
        val contactDescriptor = viewModel.contactDescriptor
        if (contactDescriptor is ContactDescriptor.DealerDescriptor) {
            contactDescriptor.xiti?.let {
                ServiceLocator.serviceProvider.tracker.track(ProReplyEmailCancelEvent(it))
            }
        }
        viewModel.requestClose()
    }

    /**
     * Reads each input as it is at tap time; only country and activity come from the view model,
     * since they are set by list picks rather than typing.
     */
    private fun submitForm() {
        val binding: MessageBinding = binding
        val name = binding.nameInput.text.toString()
        val country: ModelCountry? = viewModel.country
        val countryCode: String? = country?.code
        // Without a code nothing is sent and nothing is shown to the user.
        if (countryCode == null) {
            return
        }

        val email = binding.emailMessageInput.text.toString()
        val content = binding.messageBoxInput.text.toString()
        val company = binding.companyNameInput.text.toString()

        val phone1 = binding.mobileNumberOneInput.text.toString()
        val phone2 = binding.mobileNumberTwoInput.text.toString()
        val activity: ModelActivityDomain? = viewModel.activityDomain
        // A missing activity is sent as null, since the activity field is optional.
        val activityId: Int? = activity?.id
        val shouldSendCopy: Boolean? = viewModel.shouldCarbonCopy
        viewModel.send(
            name,
            company,
            countryCode,
            email,
            phone1,
            phone2,
            activityId,
            content,
            if (shouldSendCopy == null) false else shouldSendCopy
        )
    }

    /**
     * Tied to viewLifecycleOwner, so it is removed with the view; any result posted under the
     * legal terms key closes this form, whatever its contents.
     */
    private fun registerLegalTermsListener() {
        parentFragmentManager.setFragmentResultListener("LEGAL_TERMS_KEY", viewLifecycleOwner) { _, _ ->
            navigateBack()
        }
    }

    /**
     * Must run before observeState so an Idle state arriving right away finds the views wired. A
     * trailing "*" marks the required fields, matching isFormValid: a label "Name" shows as
     * "Name*", and the first phone hint gets " 1*". Company, second phone and activity have no
     * star and are not checked.
     */
    private fun bindViews() {
        val binding: MessageBinding = binding
        binding.scrollView.setOnTouchListener(this)
        val country: ModelCountry? = viewModel.country
        if (country != null) {
            binding.paysText.setText(country.name)
        }
        val activity: ModelActivityDomain? = viewModel.activityDomain
        if (activity != null) {
            binding.activityText.setText(activity.title)
        }
        // Only name, email, first phone and message get the watcher; the other fields are not
        // validated, so typing in them need not refresh the send item.
        binding.nameInput.addTextChangedListener(this)
        binding.nameInput.setHint(
            "%s*".format(ServiceLocator.authProvider.labels.getLabel(CodeKey.Name.key))
        )
        binding.companyNameInput.setHint(
            ServiceLocator.authProvider.labels.getLabel(CodeKey.CompanyName.key)
        )
        binding.emailMessageInput.addTextChangedListener(this)
        binding.emailMessageInput.setHint(
            "%s*".format(ServiceLocator.authProvider.labels.getLabel(CodeKey.Email.key))
        )
        binding.mobileNumberOneInput.setHint(
            "%s 1*".format(ServiceLocator.authProvider.labels.getLabel(CodeKey.PhoneNumber.key))
        )
        binding.mobileNumberTwoInput.setHint(
            "%s 2".format(ServiceLocator.authProvider.labels.getLabel(CodeKey.PhoneNumber.key))
        )
        binding.mobileNumberOneInput.addTextChangedListener(this)
        binding.messageBoxInput.addTextChangedListener(this)
        binding.paysText.setHint(
            "%s*".format(ServiceLocator.authProvider.labels.getLabel(CodeKey.Country.key))
        )
        binding.activityText.setHint(
            ServiceLocator.authProvider.labels.getLabel(CodeKey.Activity.key)
        )
        binding.messageText.text =
            "%s*".format(ServiceLocator.authProvider.labels.getLabel(CodeKey.Message.key))
        binding.footerWarningText.text = ServiceLocator.authProvider.labels.getLabel(CodeKey.FooterWarning.key)
        binding.sendCopyText.text = ServiceLocator.authProvider.labels.getLabel(CodeKey.SendCopy.key)
        binding.commitmentText.text = ServiceLocator.authProvider.labels.getLabel(CodeKey.Commitment.key)
        binding.firstSelectableMessageText.text =
            ServiceLocator.authProvider.labels.getLabel(CodeKey.FirstSelectableMessage.key)
        binding.secondSelectableMessageText.text =
            ServiceLocator.authProvider.labels.getLabel(CodeKey.SecondSelectableMessage.key)
        binding.paysLayout.setOnClickListener { onCountryClick(it) }
        binding.activityLayout.setOnClickListener { onActivityClick(it) }
        // The tag holds the current state of the copy checkbox
        binding.sendCopyCheckBox.tag = "Untoggle"
        binding.sendCopyCheckBox.setOnClickListener { onToggleClick(it) }
        binding.firstSelectableMessageLayout.setOnClickListener { onLegalTermsClick(it) }
        binding.secondSelectableMessageLayout.setOnClickListener { onLegalTermsLinkClick(it) }
    }

    /**
     * Builds a selection screen over the full country list with this fragment as listener; the
     * shared tag lets onRestored find it again.
     */
    private fun onCountryClick(view: View) {
        activity?.hideKeyboard()
        val controller = SelectionController(ServiceLocator.authProvider.countries.countries)
        val state: SelectionState = SelectionState()
        state.view = controller
        val presenter = ServiceLocator.selection.createPresenter(
            ServiceLocator.authProvider.labels.getLabel(CodeKey.Country.key), null, state
        )
        presenter.setListener(this)
        parentListener?.showFragmentInContainer(presenter.dataSource, "MessageFragment_SELECTION_KEY")
        // Set after the screen is shown; onItemSelected itself does not read it and tells
        // countries from activities by list membership.
        viewModel.subject = "Countries"
    }

    private fun onActivityClick(view: View) {
        activity?.hideKeyboard()
        val controller = SelectionController(ServiceLocator.authProvider.activityDomains.getDomains())
        val state: SelectionState = SelectionState()
        state.view = controller
        val presenter = ServiceLocator.selection.createPresenter(
            ServiceLocator.authProvider.labels.getLabel(CodeKey.Activity.key), null, state
        )
        presenter.setListener(this)
        parentListener?.showFragmentInContainer(presenter.dataSource, "MessageFragment_SELECTION_KEY")
        viewModel.subject = "Activities"
    }

    /**
     * Any tag other than "Toggle", including the initial "Untoggle", counts as unchecked, so a tap
     * always flips the state.
     */
    private fun onToggleClick(view: View) {
        if (binding.sendCopyCheckBox.tag != "Toggle") {
            viewModel.shouldCarbonCopy = true
            binding.sendCopyCheckBox.background = ContextCompat.getDrawable(context as Context, R.drawable.green_check)
            binding.sendCopyCheckBox.tag = "Toggle"
        } else {
            viewModel.shouldCarbonCopy = false
            binding.sendCopyCheckBox.background = ContextCompat.getDrawable(context as Context, R.drawable.checkbox_unchecked)
            binding.sendCopyCheckBox.tag = "Untoggle"
        }
    }

    /**
     * Both legal terms entries show a controller under the same tag. This one asks for a
     * Default-type session and the next uses getSession, so they may show different content.
     */
    private fun onLegalTermsClick(view: View) {
        activity?.hideKeyboard()
        val legalTermsController = ServiceLocator.legalTerms
            .getSessionOfType("LEGAL_TERMS_KEY", SessionHandle.SessionType.Default).controller
        parentListener?.showFragmentInContainer(legalTermsController, "LEGAL_TERMS_KEY")
    }

    private fun onLegalTermsLinkClick(view: View) {
        activity?.hideKeyboard()
        val legalTermsLinkController = ServiceLocator.legalTerms.getSession("LEGAL_TERMS_KEY").controller
        parentListener?.showFragmentInContainer(legalTermsLinkController, "LEGAL_TERMS_KEY")
    }

    /**
     * All four collectors run in the view's lifecycle scope and stop when the view is destroyed;
     * collectLatest drops an unfinished handler when a newer value arrives.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiStateFlow.collectLatest { state ->
                onStateChanged(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationFlow.collectLatest { event ->
                if (event is SendMessageViewModel.NavigationEvent.Navigate) {
                    // Hands the close flag to whoever registered requestKey; this fragment does
                    // not pop itself here.
                    setFragmentResult(
                        requestKey,
                        bundleOf("MessageFragment_RESULT_NAVIGATION_CLOSE_KEY" to event.navigationClose)
                    )
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.statusStateFlow.collectLatest { status ->
                status.let {
                    // A failure replaces any open dialog with a new one, and success dismisses it;
                    // other statuses leave it as is.
                    if (status is SendMessageViewModel.SendStatus.Failure) {
                        primaryDialog?.dismiss()
                        primaryDialog = createPrimaryDialog()
                        primaryDialog?.show()
                    } else if (status == SendMessageViewModel.SendStatus.Success) {
                        primaryDialog?.dismiss()
                        primaryDialog = null
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.statusEventFlow.collectLatest { status ->
                status.let {
                    if (status is SendMessageViewModel.SendStatus.Failure) {
                        secondaryDialog?.dismiss()
                        secondaryDialog = createSecondaryDialog()
                        secondaryDialog?.show()
                    } else if (status == SendMessageViewModel.SendStatus.Success) {
                        secondaryDialog?.dismiss()
                        secondaryDialog = null
                    }
                }
            }
        }
    }

    /**
     * Uses non-short-circuit and, so every check runs. Example: name "A", country picked, email
     * passing isEmail, phone "1", message "hi" gives true; clearing the phone makes it false. The
     * country needs both shown text and a model value.
     */
    private fun isFormValid(): Boolean {
        var valid = true
        valid = valid and (binding.nameInput.text.length > 0)
        valid = valid and (binding.paysText.text.length > 0)
        valid = valid and binding.emailMessageInput.text.toString().isEmail()
        valid = valid and (binding.mobileNumberOneInput.text.length > 0)
        valid = valid and (binding.messageBoxInput.text.length > 0)
        return valid and (viewModel.country != null)
    }

    /**
     * Pops the selection screen pushed by onCountryClick or onActivityClick.
     */
    fun dismissSelection() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Anything not in the country list is treated as an activity. The text is shown even if the
     * item is not of the expected model type, but then the view model field is left unchanged.
     */
    override fun onItemSelected(item: SelectableValue) {
        if (!(item in ServiceLocator.authProvider.countries.countries)) {
            binding.activityText.setText(item.text)
            if (item is ModelActivityDomain) {
                viewModel.activityDomain = item
            }
        } else {
            binding.paysText.setText(item.text)
            if (item is ModelCountry) {
                viewModel.country = item
            }
        }
        submitItem?.isEnabled = isFormValid()
        dismissSelection()
    }

    /**
     * The pickers here allow a single choice, so batch picks are ignored.
     */
    override fun onItemsSelected(list: List<SelectableValue>) {
    }

    /**
     * Only Idle is handled, by clearing the form; other states change nothing here.
     */
    fun onStateChanged(state: UiState) {
        if (state is UiState.Idle) {
            resetForm()
        }
    }

    /**
     * May run before the view exists, hence the _binding check; calling isFormValid without it
     * would throw.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar: ThemedToolbar = super.createToolbar(context)
        toolbar.navigationIcon = ContextCompat.getDrawable(context, R.drawable.back_arrow_text)
        toolbar.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        val item = toolbar.menu.add(ServiceLocator.authProvider.labels.getLabel(CodeKey.Send.key))
        submitItem = item
        submitItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // The toolbar is built again each time the form comes back on top (after a list pick), so
        // the item starts from the form's state: disabled while it is empty or incomplete.
        submitItem?.isEnabled = _binding != null && isFormValid()
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.authProvider.labels.getLabel(CodeKey.MessageTitle.key)
    }

    /**
     * Finds a selection screen still on the stack under the shared tag and sets this fragment as
     * its listener again, so a pick made after restore still reaches onItemSelected.
     */
    override fun onRestored() {
        val fragment = parentFragmentManager.findFragmentByTag("MessageFragment_SELECTION_KEY")
        val presenter = fragment as? SelectionPresenter
        presenter?.setListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The dialogs are dismissed and dropped with the view so none stays on screen or is held after
     * the form is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        primaryDialog?.dismiss()
        primaryDialog = null
        secondaryDialog?.dismiss()
        secondaryDialog = null
    }

    /**
     * The tracking event fires on every tap of the send item, before validation, so invalid
     * attempts are tracked too. Returning true marks the tap as handled even when nothing is sent.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (submitItem == item) {
            val contactDescriptor = viewModel.contactDescriptor
            if (contactDescriptor is ContactDescriptor.DealerDescriptor) {
                contactDescriptor.xiti?.let {
                    ServiceLocator.serviceProvider.tracker.track(XitiLoggedEvent(it))
                }
            } else {
                if (contactDescriptor is ContactDescriptor.ClassifiedDescriptor) {
                    contactDescriptor.xiti?.let {
                        ServiceLocator.serviceProvider.tracker.track(XitiContactSubmitEvent(it))
                    }
                }
            }
            if (isFormValid()) {
                submitForm()
            }
            return true
        } else {
            return false
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Rechecks the whole form on every keystroke in a watched field.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        submitItem?.isEnabled = isFormValid()
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    /**
     * Hides the keyboard on any touch in the scroll view; returning false lets the scroll view
     * still handle the gesture.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity?.hideKeyboard()
        v?.performClick()
        return false
    }

    /**
     * Order matters: views are wired first, then the collectors that update them, then the legal
     * terms listener bound to the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeState()
        registerLegalTermsListener()
    }

    companion object Factory {
        /**
         * The keys must match those read by requestKey and the viewModels factory; requestKey is
         * also the key under which navigation results are posted.
         */
        fun newInstance(contacts: List<ModelUserWrapper>, contactDescriptor: ContactDescriptor, requestKey: String): MessageFragment {
            val fragment = MessageFragment()
            fragment.arguments = bundleOf(
                "MessageFragment_REQUEST_KEY" to requestKey,
                "CONTACTS_KEY" to contacts,
                "CONTACT_DESCRIPTOR_KEY" to contactDescriptor
            )
            return fragment
        }
    }
}
