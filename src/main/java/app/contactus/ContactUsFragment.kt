/*
 * Shows a contact form whose five text fields and three picked values (country, activity domain,
 * subject) are gathered into a service message and handed to the presenter to send. The picked
 * values live on the view model so they outlast the view, while typed text lives in the bound
 * views. Every text change or selection recomputes the send item's enabled state from isFormValid.
 * Selection screens are opened through a shared presenter factory and report back through
 * onItemSelected, after which the parent's stack is popped. Presenter states arrive through
 * onChanged and go to renderState, which moves focus, shows an error dialog, or shows a success
 * dialog whose button clears the form.
 */
package app.contactus

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.mbdiffusion.machineryzone.R
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.base.ViewModelFragment
import app.binding.form.ScrollDetailBinding
import app.catalog.LabelProvider.Companion.getLabel
import app.classified.category.SelectableValue
import app.classified.draft.ServiceItem
import app.core.ServiceLocator
import app.extensions.hideKeyboard
import app.extensions.startActivitySafely
import transporter.OptionsView
import contact.api.ContactUsService
import app.session.SessionHandle.SessionType
import app.tracking.TrackingModels
import app.util.isEmail
import app.util.weakRef
import app.widgets.PhoneDialer
import app.widgets.Transition
import eu.fenrifen.contactus.models.ModelServiceMessage
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelContact
import eu.fenrifen.core.models.ModelCountry
import transporter.RetryListener
import item.selection.SelectionController
import item.selection.SelectionListener
import item.selection.SelectionPresenter
import item.selection.SelectionPresenterFactory
import item.selection.SelectionState
import keyed.codes.CodeKey

/**
 * Acts as its own text watcher, touch listener, menu click listener, selection listener and state
 * observer, so one instance gets every form event and the methods below share the binding and view
 * model through it.
 */
class ContactUsFragment : ViewModelFragment<ContactUsPresenter, ContactUsViewModel>(ContactUsViewModel::class.java),
    OptionsView, SelectionListener, TextWatcher, View.OnTouchListener, Toolbar.OnMenuItemClickListener,
    Observer<Transition<ContactUsState>> {

    /**
     * The setter gets the JVM name setListenerRef so it does not clash with the
     * setListener(RetryListener) override below, which has the same JVM signature.
     */
    @set:JvmName("setListenerRef")
    private var listener: RetryListener? by weakRef()
    /**
     * Held as a BaseScreenFragment so the fragment property can return this instance with that
     * type.
     */
    private val self: BaseScreenFragment = this
    private var _binding: ScrollDetailBinding? = null
    /**
     * Built on first use and then reused, so the domain list is read from the repository once per
     * fragment instance; the subject selector builds a new controller on each opening instead.
     */
    private val domainListState by lazy {
        SelectionController(ServiceLocator.repositories.domains.getDomains())
    }
    /**
     * Same lazy, reused pattern as the domain list, over the repository's country list.
     */
    private val countryListState by lazy {
        SelectionController(ServiceLocator.repositories.countries.countries)
    }
    /**
     * Set in createToolbar; stays null until the toolbar exists, so every enabled-state update
     * uses a safe call.
     */
    private var sendMenuItem: MenuItem? = null

    /**
     * Supplies the name shown in subtitleText, the number shown in captionText and the single
     * entry in the phone dialog.
     */
    private var contact: ModelContact =
        ModelContact(0, "Service", "Contact", null, null, "01 23 45 67 89", null, null)

    /**
     * Ids run from 7 down to 1, each paired with a label; the picked item's id becomes the first
     * argument of the service message.
     */
    private var subjects: List<ServiceItem> =
        listOf(
            ServiceItem(7, getLabel("2156")),
            ServiceItem(6, getLabel("2157")),
            ServiceItem(5, getLabel("2158")),
            ServiceItem(4, getLabel("2159")),
            ServiceItem(3, getLabel("2160")),
            ServiceItem(2, getLabel("2161")),
            ServiceItem(1, getLabel("2162"))
        )

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException from the !! operator.
     */
    private val binding: ScrollDetailBinding get() = _binding!!

    /**
     * Clears every input and selection after a successful send, when the success dialog's button
     * is pressed.
     */
    private fun resetForm() {
        binding.fieldOne.text.clear()
        binding.fieldTwo.text.clear()
        binding.fieldThree.text.clear()
        binding.fieldFour.text.clear()
        binding.fieldFive.text.clear()
        // Clearing selections fires no text watcher, which is why the send item is recomputed
        // again below after all state is cleared, leaving it disabled.
        viewModel.country = null
        viewModel.activityDomain = null
        viewModel.navigator = null
        binding.detailTwo.text = null
        binding.detailOne.text = null
        binding.detailEight.text = null
        sendMenuItem?.isEnabled = isFormValid()
        binding.fieldFour.requestFocus()
        // Puts the presenter back in the Idle state after the form is emptied.
        logicController.updateState(ContactUsState.Idle)
    }

    /**
     * Returns null when country, domain or subject is unset; the text fields are not checked here,
     * so callers check isFormValid first. Arguments are positional: fieldFour (the subject) goes second, the
     * message box third, and the country is sent as its code.
     */
    private fun buildServiceMessage(): ModelServiceMessage? {
        val phone = binding.fieldOne.text.toString()
        val email = binding.fieldTwo.text.toString()
        val name = binding.fieldThree.text.toString()
        val msg = binding.fieldFour.text.toString()
        // An early return here means the text fields are read but unused when any selection is
        // missing.
        val country = viewModel.country ?: return null
        val activityDomain = viewModel.activityDomain ?: return null
        val subject = viewModel.navigator ?: return null
        val content = binding.fieldFive.text.toString()

        return ModelServiceMessage(
            subject.id,
            msg,
            content,
            name,
            email,
            phone,
            activityDomain.id,
            country.code
        )
    }

    /**
     * Builds a one-entry list from contact.mobile; picking it dials the number, and the negative
     * button only closes the dialog.
     */
    private fun showPhoneDialog(view: View?) {
        val phones = arrayOf(contact.mobile)
        val builder = AlertDialog.Builder(requireContext())
        builder.setItems(phones) { _, i -> onPhoneItemSelected(phones, i) }
        builder.setNegativeButton(getLabel(CodeKey.WarningNegativeKeys.key), null)
        val dialog = builder.create()
        // Styling waits for the show listener because AlertDialog creates its buttons only when
        // the dialog is shown, so getButton returns null before that.
        dialog.setOnShowListener { styleNegativeButton(dialog) }
        dialog.show()
    }

    /**
     * Only index 0 exists in the list built above; a null entry is skipped so no empty dial intent
     * is started.
     */
    private fun onPhoneItemSelected(items: Array<String?>, i: Int) {
        if (i == 0) {
            val phone = items[i]
            if (phone != null) {
                dialPhone(phone)
            }
        }
    }

    private fun styleNegativeButton(dialog: AlertDialog) {
        val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.dialog_negative
            )
        )
    }

    /**
     * Registers this fragment as the picker's listener so the pick arrives in onItemSelected, and
     * shows the picker under SELECTION_KEY, the tag onRestored searches for on tablets.
     */
    private fun openDomainSelector(view: View?) {
        val selectionState = SelectionState()
        selectionState.view = domainListState
        val selectionPresenter = ServiceLocator.selection.createPresenter(
            getLabel(CodeKey.Domain.key),
            null,
            selectionState
        )
        selectionPresenter.setListener(this)
        parentListener?.showFragmentInContainer(selectionPresenter.dataSource, SELECTION_KEY)
    }

    /**
     * Same flow as the domain picker, over the shared country controller.
     */
    private fun openCountrySelector(view: View?) {
        val selectionState = SelectionState()
        selectionState.view = countryListState
        val selectionPresenter = ServiceLocator.selection.createPresenter(
            getLabel(CodeKey.Country.key),
            null,
            selectionState
        )
        selectionPresenter.setListener(this)
        parentListener?.showFragmentInContainer(selectionPresenter.dataSource, SELECTION_KEY)
    }

    /**
     * Same flow as the domain picker, but over a new controller built from the fixed subjects
     * list.
     */
    private fun openSubjectSelector(view: View?) {
        val selectionState = SelectionState()
        selectionState.view = SelectionController(subjects)
        val selectionPresenter = ServiceLocator.selection.createPresenter(
            getLabel(CodeKey.Subject.key),
            null,
            selectionState
        )
        selectionPresenter.setListener(this)
        parentListener?.showFragmentInContainer(selectionPresenter.dataSource, SELECTION_KEY)
    }

    /**
     * Asks for the legal terms session of type Default and shows its controller under
     * LEGAL_TERMS_KEY.
     */
    private fun openLegalTerms(view: View?) {
        val screen = ServiceLocator.legalTerms.getSessionOfType(LEGAL_TERMS_KEY, SessionType.Default).controller
        parentListener?.showFragmentInContainer(screen, LEGAL_TERMS_KEY)
    }

    /**
     * Gets the legal terms session by key alone, with no type, and shows it under the same tag.
     */
    private fun openLegalTermsByKey(view: View?) {
        val screen = ServiceLocator.legalTerms.getSession(LEGAL_TERMS_KEY).controller
        parentListener?.showFragmentInContainer(screen, LEGAL_TERMS_KEY)
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    private fun dialPhone(number: String) {
        activity?.startActivitySafely(PhoneDialer.createDialIntent(number))
    }

    /**
     * Hides the keyboard before popping the parent's back stack, so it is not left open over the
     * previous screen.
     */
    private fun onNavigationClick(view: View?) {
        activity?.hideKeyboard()
        parentListener?.fragmentManager?.popBackStack()
    }

    private fun onResetConfirmed(di: DialogInterface, i: Int) {
        resetForm()
    }

    /**
     * Every one of the nine checks must hold. They short-circuit in order, so isEmail runs only
     * once phone and email are non-empty. For example, all fields filled but no country picked
     * gives false, and the send item stays disabled.
     */
    private fun isFormValid(): Boolean {
        return binding.fieldOne.text.isNotEmpty() &&
                binding.fieldTwo.text.isNotEmpty() &&
                binding.fieldTwo.text.toString().isEmail() &&
                binding.fieldThree.text.isNotEmpty() &&
                binding.fieldFour.text.isNotEmpty() &&
                viewModel.country != null &&
                viewModel.activityDomain != null &&
                viewModel.navigator != null &&
                binding.fieldFive.text.isNotEmpty()
    }

    override fun onItemsSelected(selection: List<SelectableValue>) {
        TODO("not implemented")
    }

    /**
     * Only the current state of the transition is rendered; the previous one is ignored.
     */
    override fun onChanged(value: Transition<ContactUsState>) {
        value?.current?.let { renderState(it) }
    }

    /**
     * Pops everything the parent shows, which closes the selection screen after a pick.
     */
    fun refreshParent() {
        parentListener?.popAll()
    }

    /**
     * Chooses the branch by runtime type; each branch sets both the visible label and the view
     * model value. A value of any other type changes nothing but still recomputes the send item
     * and closes the picker.
     */
    override fun onItemSelected(item: SelectableValue) {
        if (item is ModelCountry) {
            binding.detailTwo.text = (item as ModelCountry).name
            viewModel.country = item
        } else if (item is ModelActivityDomain) {
            binding.detailOne.text = (item as ModelActivityDomain).title
            viewModel.activityDomain = item
        } else if (item is ServiceItem) {
            binding.detailEight.text = (item as ServiceItem).title
            viewModel.navigator = item
        }
        sendMenuItem?.isEnabled = isFormValid()
        refreshParent()
    }

    /**
     * The presenter gets the contact service from app.di2.ServiceLocator, not the app.core locator
     * used elsewhere here, along with this fragment's view model.
     */
    override fun createLogicController(viewModel: ContactUsViewModel): ContactUsPresenter {
        return ContactUsPresenter(app.di2.ServiceLocator.contactService, viewModel)
    }

    /**
     * Idle moves focus to the title, and Failure shows a message whose button only closes it.
     * Success shows a message whose button runs resetForm. Any other state is ignored.
     */
    fun renderState(value: ContactUsState) {
        if (value == ContactUsState.Idle) {
            binding.titleText.requestFocus()
        }
        else if (value is ContactUsState.Failure) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getLabel(CodeKey.ErrorMessage.key))
                .setPositiveButton(getLabel(CodeKey.Code1600.key), null)
            builder.create().show()
        }
        else if (value == ContactUsState.Success) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getLabel(CodeKey.SuccessMessage.key))
                .setPositiveButton(getLabel(CodeKey.Code1600.key)) { di, i ->
                    onResetConfirmed(
                        di,
                        i
                    )
                }
            builder.create().show()
        }
    }

    override val fragment: BaseScreenFragment
        get() = self

    /**
     * Stores the listener through the weakRef delegate, using the setter renamed above.
     */
    override fun setListener(listener: RetryListener) {
        this.listener = listener
    }

    /**
     * The back icon is shown on non-phone devices and cleared on phones. The toolbar is built
     * again on every back-stack change (a selection screen closing), so the send item starts from
     * the form's state: disabled until the form exists and is valid.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        if (ServiceLocator.services.settings.isTablet) {
            toolbar.navigationIcon =
                ContextCompat.getDrawable(context, R.drawable.ic_navigation_back)
            val toolbarNavigationIcon = toolbar.navigationIcon
            toolbarNavigationIcon?.setTint(
                ContextCompat.getColor(context, R.color.toolbar_icon)
            )
            toolbar.setNavigationOnClickListener { v -> onNavigationClick(v) }
        } else {
            toolbar.navigationIcon = null
        }
        sendMenuItem = toolbar.menu.add(getLabel(CodeKey.SendMenu.key))
        sendMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        sendMenuItem?.isEnabled = _binding != null && isFormValid()
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    override fun getToolbarTitle(context: Context): String? {
        return getLabel(CodeKey.ScreenTitle.key)
    }

    /**
     * After recreation, a selection screen that is still showing holds a listener set on an
     * earlier instance; this finds that screen and points it at this instance so picks reach the
     * current form. Nothing happens when no such screen exists.
     */
    override fun onRestored() {
        var selectionPresenter: SelectionPresenter? = null
        if (!ServiceLocator.services.settings.isTablet) {
            // On phones the picker is the root of the NavigationFragment tagged TAG in the parent
            // fragment's manager.
            val parentFragment = getParentFragment()
            val navigator: NavigationFragment? =
                parentFragment?.parentFragmentManager?.findFragmentByTag(TAG)
                    ?.let { it as? NavigationFragment }
            val fragment = navigator?.findRootFragment()
            if (fragment is SelectionPresenter) {
                selectionPresenter = fragment
            }
        } else {
            // On tablets the picker sits directly in this fragment's manager under SELECTION_KEY.
            val fragment: Fragment? = parentFragmentManager.findFragmentByTag(SELECTION_KEY)
            if (fragment is SelectionPresenter) {
                selectionPresenter = fragment
            }
        }
        selectionPresenter?.setListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        _binding = ScrollDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the views can be released; no binding access may follow.
        _binding = null
    }

    /**
     * Returns true for the send item even when nothing is sent, so the click is always consumed.
     * Sending and the validation tracking event both need a valid form and a non-null message.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (sendMenuItem == item) {
            if (isFormValid()) {
                val serviceMessage = buildServiceMessage()
                if (serviceMessage != null) {
                    logicController.sendServiceMessage(serviceMessage)
                    ServiceLocator.services.tracker
                        .track(TrackingModels.validationModel)
                }
            }
            return true
        }
        return false
    }

    /**
     * The form view is tracked on each resume, but only while attached to an activity.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            ServiceLocator.services.tracker.track(TrackingModels.formModel)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs on each edit of any of the five watched fields.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        sendMenuItem?.isEnabled = isFormValid()
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * Hides the keyboard when the scroll area is touched. Returning false lets the scroll view
     * still handle the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        activity?.hideKeyboard()
        return false
    }

    /**
     * Fills the form and wires the listeners on each view creation. Session prefill runs only on
     * first creation, while labels for picked values are restored from the view model every time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefill once on first creation, never override user edits on config changes
        if (savedInstanceState == null) {
            if (ServiceLocator.repositories.sessions.isLoggedIn) {
                // Name
                ServiceLocator.repositories.sessions.session?.contactUs?.name?.let {
                    binding.fieldThree.setText(it)
                }
                // Email
                ServiceLocator.repositories.sessions.session?.contactUs?.email?.let {
                    binding.fieldTwo.setText(it)
                }
                // Phone
                ServiceLocator.repositories.sessions.session?.contactUs?.phone?.let {
                    binding.fieldOne.setText(it)
                }
                // Country
                ServiceLocator.repositories.sessions.session?.contactUs?.countryCode
                    ?.let { code ->
                        val country = ServiceLocator.repositories.countries
                            .findCountryByCode(code)
                        if (country != null) {
                            viewModel.country = country
                        }
                    }
                // Activity domain
                ServiceLocator.repositories.sessions.session?.contactUs?.activityDomainId
                    ?.let { domainId ->
                        val domain: ModelActivityDomain? =
                            ServiceLocator.repositories.domains.findById(domainId.toInt())
                        if (domain != null) {
                            viewModel.activityDomain = domain
                        }
                    }
            }
        }
        // Runs on every creation, so selections made before a configuration change show again from
        // the view model.
        val domain: ModelActivityDomain? = viewModel.activityDomain
        if (domain != null) {
            binding.detailOne.text = domain.title
        }
        val country: ModelCountry? = viewModel.country
        if (country != null) {
            binding.detailTwo.text = country.name
        }
        val serviceItem: ServiceItem? = viewModel.navigator
        if (serviceItem != null) {
            binding.detailEight.text = serviceItem.title
        }
        binding.contentScrollView.setOnTouchListener(this)
        viewModel.state().observe(viewLifecycleOwner, this)
        binding.titleText.text = getLabel(CodeKey.Title.key)
        binding.footerText.text = getLabel(CodeKey.Send.key)
        // Required inputs get their label with an asterisk appended by the "%s*" format, so a
        // label X becomes X*.
        binding.detailEight.hint = String.format(
            "%s*",
            getLabel(CodeKey.Subject.key)
        )
        binding.fieldFour.hint = String.format(
            "%s*",
            getLabel(CodeKey.Object.key)
        )
        binding.detailFive.text = String.format(
            "%s*",
            getLabel(CodeKey.Terms.key)
        )
        binding.labelText.text = getLabel(CodeKey.Legal.key)
        binding.fieldThree.hint = String.format(
            "%s*",
            getLabel(CodeKey.Name.key)
        )
        binding.detailOne.hint = String.format(
            "%s*",
            getLabel(CodeKey.Domain.key)
        )
        binding.detailTwo.hint = String.format(
            "%s*",
            getLabel(CodeKey.Country.key)
        )
        binding.fieldTwo.hint = String.format(
            "%s*",
            getLabel(CodeKey.Email.key)
        )
        binding.fieldOne.hint = String.format(
            "%s*",
            getLabel(CodeKey.Phone.key)
        )
        binding.detailFour.text = getLabel(CodeKey.Header.key)
        binding.detailSix.text = getLabel(CodeKey.Note.key)
        binding.detailThree.text = getLabel(CodeKey.Notice.key)
        binding.detailSeven.text = getLabel(CodeKey.Footer.key)
        binding.subtitleText.setText(
            contact.firstName.toString() + " " + contact.lastName
        )
        binding.captionText.setText(contact.mobile)
        // Watchers are added after the prefill, so its setText calls do not run onTextChanged.
        binding.fieldFive.addTextChangedListener(this)
        binding.fieldFour.addTextChangedListener(this)
        binding.fieldThree.addTextChangedListener(this)
        binding.fieldTwo.addTextChangedListener(this)
        binding.fieldOne.addTextChangedListener(this)
        // Tapping the contact section opens the phone dialog.
        binding.sectionLayout.setOnClickListener { v ->
            showPhoneDialog(
                v
            )
        }
        binding.layoutOne.setOnClickListener { v -> openDomainSelector(v) }
        binding.layoutTwo.setOnClickListener { v -> openCountrySelector(v) }
        binding.layoutFive.setOnClickListener { v -> openSubjectSelector(v) }
        binding.layoutThree.setOnClickListener { v -> openLegalTerms(v) }
        binding.layoutFour.setOnClickListener { v -> openLegalTermsByKey(v) }
    }

    /**
     * The three constants are fragment tags: TAG names the navigation host on phones,
     * SELECTION_KEY the pickers and LEGAL_TERMS_KEY both legal terms screens.
     */
    companion object {
        private const val TAG = "ContactUsFragment_TAG"
        private const val SELECTION_KEY = "ContactUsFragment_SELECTION_KEY"
        private const val LEGAL_TERMS_KEY = "ContactUsFragment_LEGAL_TERMS_KEY"
        fun create(): ContactUsFragment {
            return ContactUsFragment()
        }
    }
}
