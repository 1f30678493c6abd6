/*
 * Shows a contact form screen whose fields, visibility and send button are driven by
 * ContactUsViewModel LiveData. The fragment builds the toolbar item and views and pushes every
 * text edit into the view model through TextWatchers. It observes the view model streams to update
 * views, writing text back into a field only when it differs from what the user already typed.
 * One-shot DialogAction values from the result stream are sent through handleAction to alerts, an
 * item dialog, intents, the legal terms screen, or a selection list whose presenter reports back
 * through onItemSelected. The TransporterOption argument set by newInstance must be present before
 * viewModel is first touched.
 */
package contactus

import app.alertdialog.AlertDialogFragment
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.banner.InfoBannerUiModel
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.catalog.LabelProvider.Companion.getLabel
import app.classified.category.SelectableValue
import keyed.codes.CodeKey
import app.core.ServiceLocator
import app.editor.EditTextState
import app.editor.LineMode
import app.extensions.hideKeyboard
import failedstatemodel.MBDFailedStateComponentListener
import failedstatemodel.FailedStateModel
import transporter.OptionsView
import transporter.RetryListener
import transporter.TransporterOption
import app.binding.form.FormBinding
import layout.InnerBinding
import app.loading.LoadingOverlay
import app.loading.LoadingStyle
import textcomponent.TextComponentUiModel
import textcomponent.TextStyle
import resources.AppDrawables
import app.select.SelectUiModel
import item.selection.SelectionController
import item.selection.SelectionListener
import item.selection.SelectionPresenter
import item.selection.SelectionState
import app.session.SessionHandle
import app.header.TitleModel
import app.tracking.TrackingModels
import app.util.blankToNull
import app.util.weakRef

/**
 * Acts as a screen, an OptionsView that can be retried, the toolbar menu handler, the listener of
 * the selection list, and the listener of the failed state component.
 */
class ContactUsFragment : BaseScreenFragment(), OptionsView, Toolbar.OnMenuItemClickListener,
    SelectionListener, MBDFailedStateComponentListener {
    /**
     * The single send item added in createToolbar; stays null until the toolbar exists, so the
     * observers that show, hide, enable or disable it use safe calls.
     */
    private var menuItem: MenuItem? = null
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding and the binding!! calls
     * throw outside that window.
     */
    private var binding: FormBinding? = null
    /**
     * Bound to the same root view as binding, so both give access to one view hierarchy.
     */
    private var innerBinding: InnerBinding? = null

    /**
     * The factory reads the parcelable stored by newInstance under TYPE_VALUE; requireNotNull
     * throws IllegalArgumentException if the fragment was built without that argument.
     */
    private val viewModel: ContactUsViewModel by viewModels {
        ContactUsViewModel.ViewModelFactory(
            requireNotNull(arguments?.getParcelable<TransporterOption>(TYPE_VALUE)),
            this
        )
    }

    private val self: BaseScreenFragment = this

    /**
     * Created in setupViews; loading events that arrive before that are ignored through the safe
     * calls.
     */
    private var loadingHelper: LoadingOverlay? = null
    /**
     * Set by setListener and called when handleAction receives a NoneAction.
     */
    private var retryListener: RetryListener? by weakRef()

    /**
     * Lets OptionsView callers reach this fragment as a BaseScreenFragment.
     */
    override val fragment: BaseScreenFragment
        get() = this

    override fun setListener(listener: RetryListener) {
        retryListener = listener
    }

    private fun getBinding(): FormBinding {
        return binding!!
    }

    private fun getInnerBinding(): InnerBinding {
        return innerBinding!!
    }


    /**
     * Pops the whole parent stack rather than one entry, so after a selection both the list and
     * this screen are closed.
     */
    fun requestClose() {
        parentListener?.popAll()
    }

    private fun closeParentFragment() {
        parentListener?.popAll()
    }

    /**
     * Adds the send item with its label and shows it in the bar when there is room. The call to
     * restoreName is the first use of viewModel here, so the argument must already be set.
     * Registering this as the click listener is what routes taps to onMenuItemClick.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        menuItem = toolbar.menu.add(
            getLabel(CodeKey.menuItemLabel.key)
        )
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        viewModel.restoreName()
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    /**
     * AnyOption gets the general toolbar title; NoneOption and SpecificOption both use the
     * transporter title.
     */
    override fun getToolbarTitle(context: Context): String {
        return when (viewModel.type) {
            TransporterOption.AnyOption -> getLabel(CodeKey.toolbarTitle.key)

            TransporterOption.NoneOption -> getLabel(CodeKey.transporterTitle.key)

            is TransporterOption.SpecificOption -> getLabel(CodeKey.transporterTitle.key)
        }
    }


    override fun onRestored() {
        // Re-attaches this fragment as listener of a selection screen that may still be shown
        // after restoration, so onItemSelected reaches the current instance. On a phone (not a
        // tablet) the presenter is the root of the NavigationFragment tagged PARENT_TAG in the
        // grandparent manager. On a tablet it is the fragment tagged SELECTION_KEY, the tag used
        // when the list is opened in handleAction.
        val presenter: SelectionPresenter? = if (!ServiceLocator.services.settings.isTablet) {
            // Checking that the parent is added first avoids its parentFragmentManager, which
            // throws IllegalStateException when the parent is not tied to a manager.
            if (parentFragment?.isAdded == true) {
                (parentFragment?.parentFragmentManager?.findFragmentByTag(PARENT_TAG) as? NavigationFragment)?.findRootFragment() as? SelectionPresenter
            } else {
                null
            }
        } else {
            // Same guard for this fragment's own parentFragmentManager, which throws when the
            // fragment is not added.
            if (isAdded) {
                parentFragmentManager.findFragmentByTag(SELECTION_KEY) as? SelectionPresenter
            } else {
                null
            }
        }
        presenter?.setListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        binding = FormBinding.inflate(inflater, container, false)
        innerBinding = InnerBinding.bind(getBinding().root)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both bindings lets the destroyed views be collected; any callback that still
        // calls getBinding after this throws.
        binding = null
        innerBinding = null
    }

    /**
     * Only the send item is handled; the keyboard is hidden before sending, and false lets other
     * handlers see any other item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item == menuItem) {
            activity?.hideKeyboard()
            viewModel.sendContactUs()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Tracking is skipped when the fragment is not attached to an activity.
        if (activity != null) {
            ServiceLocator.services.tracker.track(TrackingModels.formModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupViews()

        // Data is loaded only on a fresh creation; when saved state exists the view model is
        // expected to hold the form already.
        if (savedInstanceState == null) {
            viewModel.loadData()
        }
        // Registered with viewLifecycleOwner, so both listeners are removed with the view and
        // added again for the next one.
        registerResultListeners()
    }

    private fun registerResultListeners() {
        // Listener for the message sent alert
        parentFragmentManager.setFragmentResultListener(MESSAGE_SEND_SUCCESS, viewLifecycleOwner) { _, result ->
            if (AlertDialogFragment.isPositiveResult(result)) {
                // Only the positive button of the success alert resets the form; dismissing it any
                // other way keeps the entered values.
                viewModel.reset()
            }
        }
        // Listener for the legal terms screen
        parentFragmentManager.setFragmentResultListener(LEGAL_TERMS_KEY, viewLifecycleOwner) { _, _ ->
            closeParentFragment()
        }
    }

    private fun setupViews() {
        // Rebuilt on every view creation because it holds the current view.
        loadingHelper = LoadingOverlay(view, parentFragmentManager, lifecycleScope, CONTACT_US_LOADING_KEY)
        binding!!.mainTitle.bindUiModel(
            TitleModel(
                getLabel(CodeKey.contactUsTitle.key)
            )
        )
        binding!!.contactUs.setOnClickListener {
            viewModel.showPhoneNumber()
        }
        binding!!.tertiaryTitle.bindUiModel(
            TitleModel(
                getLabel(CodeKey.sendMessageTitle.key)
            )
        )
        // Prefilled from the view model, with an empty string when the value is still null, so a
        // recreated view shows what was typed before.
        binding!!.firstEditText.bindUiModel(
            EditTextState(
                getLabel(CodeKey.nameLabel.key),
                true,
                viewModel.name.value ?: "",
                LineMode.SingleLine
            )
        )

        // Every keystroke goes to setName, with null text as an empty string. The name observer
        // then sees matching text and skips setText, so the watcher does not loop.
        binding!!.firstEditText.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setName(s?.toString() ?: "")
            }
        })

        // Shows the stored activity text, or empty, and opens the topic choice through the view
        // model when tapped.
        binding!!.firstSelect.bind(SelectUiModel(
            getLabel(CodeKey.activityLabel.key),
            true,
            viewModel.activity.value?.text ?: "",
        )) {
            viewModel.showTopics()
        }
        // Same pattern for the service field; a tap asks the view model for the data source list.
        binding!!.secondSelect.bind(SelectUiModel(
            getLabel(CodeKey.serviceLabel.key),
            true,
            viewModel.service.value?.text ?: "",
        )) {
            viewModel.showDataSource()
        }
        // Same pattern for the country field; a tap asks the view model for the country list.
        binding!!.thirdSelect.bind(SelectUiModel(
            getLabel(CodeKey.countryLabel.key),
            true,
            viewModel.country.value?.text ?: "",
        )) {
            viewModel.showCountries()
        }

        binding!!.quaternaryTitle.bindUiModel(
            TitleModel(
                getLabel(CodeKey.localizationTitle.key)
            )
        )
        binding!!.secondEditText.bindUiModel(
            EditTextState(
                getLabel(CodeKey.emailLabel.key),
                true,
                viewModel.email.value ?: "",
                LineMode.SingleLine
            )
        )
        binding!!.secondEditText.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setEmail(s?.toString() ?: "")
            }
        })
        // Switches the keyboard to an email layout; the text still reaches the view model
        // unchanged through the watcher above.
        binding!!.secondEditText.editText?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        binding!!.fourthEditText.bindUiModel(
            EditTextState(
                getLabel(CodeKey.phoneLabel.key),
                true,
                viewModel.phone.value ?: "",
                LineMode.SingleLine
            )
        )

        binding!!.fourthEditText.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setPhone(s?.toString() ?: "")
            }
        })
        // Number-only input class, so the keyboard offers digits for the phone field.
        binding!!.fourthEditText.editText?.setInputType(InputType.TYPE_CLASS_NUMBER)

        binding!!.secondaryTitle.bindUiModel(
            TitleModel(
                getLabel(CodeKey.secondaryTitle.key)
            )
        )
        binding!!.fifthEditText.bindUiModel(
            EditTextState(
                getLabel(CodeKey.subjectLabel.key),
                true,
                viewModel.subject.value ?: "",
                LineMode.SingleLine
            )
        )

        binding!!.fifthEditText.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setSubject(s?.toString() ?: "")
            }
        })

        binding!!.thirdEditText.bindUiModel(
            EditTextState(
                getLabel(CodeKey.messageLabel.key),
                true,
                viewModel.message.value ?: "",
                LineMode.MultiLine
            )
        )

        binding!!.thirdEditText.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setMessage(s?.toString() ?: "")
            }
        })

        // The "(*) " prefix ties the warning note to the fields marked as required.
        binding!!.bodyText.bindUiModel(
            TextComponentUiModel(
                "(*) " + getLabel(CodeKey.requiredNote.key), TextStyle.Warning, Colors.warning
            )
        )

        getInnerBinding().primaryLabel.text = getLabel(CodeKey.primaryLabel.key)

        getInnerBinding().secondaryLabel.text = getLabel(CodeKey.secondaryLabel.key)

        // The two inner buttons delegate to showEmptyState and showEmptyForm; the fragment adds no
        // logic of its own.
        getInnerBinding().secondaryButton.setOnClickListener {
            viewModel.showEmptyState()
        }

        getInnerBinding().tertiaryLabel.text = getLabel(CodeKey.tertiaryLabel.key)
        getInnerBinding().tertiaryButton.setOnClickListener {
            viewModel.showEmptyForm()
        }
        // Setting this as listener routes the retry icon to onIconClicked, which reloads the data.
        getBinding().failedState.listener = this
        getBinding().failedState.setup(
            FailedStateModel(
                getLabel(CodeKey.failedStateText.key),
                AppDrawables.error
            )
        )
    }

    private fun observeViewModel() {
        // The overlay always uses the default style here, because setLoadingMessage is called
        // without text.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                setLoadingMessage()
            } else {
                hideLoading()
            }
        }
        // On failure the form and the send item are hidden and the failed state is shown with
        // clicked cleared first; when failure clears, the form and the send item come back.
        viewModel.failure.observe(viewLifecycleOwner) { failure ->
            if (failure) {
                getBinding().failedState.clicked = false
                getBinding().failedState.visibility = View.VISIBLE
                getBinding().scrollContainer.visibility = View.GONE
                menuItem?.isVisible = false
            } else {
                getBinding().failedState.visibility = View.GONE
                getBinding().scrollContainer.visibility = View.VISIBLE
                menuItem?.isVisible = true
            }
        }
        // A null contact block hides both the block and its title, so no heading is left without
        // content.
        viewModel.contactInfo.observe(viewLifecycleOwner) { contactData ->
            if (contactData != null) {
                getBinding().contactUs.bindUiModel(contactData)
                getBinding().contactUs.visibility = View.VISIBLE
                getBinding().mainTitle.visibility = View.VISIBLE
            } else {
                getBinding().contactUs.visibility = View.GONE
                getBinding().mainTitle.visibility = View.GONE
            }
        }

        viewModel.sendMessageTitleVisible.observe(viewLifecycleOwner) {
            getBinding().tertiaryTitle.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.nameVisible.observe(viewLifecycleOwner) {
            getBinding().firstEditText.visibility = if (it) View.VISIBLE else View.GONE
        }
        // The info text is shown under the fields only when present; null hides it.
        viewModel.nameEmailInfo.observe(viewLifecycleOwner) { info ->
            if (info != null) {
                getBinding().secondaryText.visibility = View.VISIBLE
                getBinding().secondaryText.text = info
            } else {
                getBinding().secondaryText.visibility = View.GONE
            }
        }
        viewModel.activityVisible.observe(viewLifecycleOwner) {
            getBinding().firstSelect.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.serviceVisible.observe(viewLifecycleOwner) {
            getBinding().secondSelect.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.countryVisible.observe(viewLifecycleOwner) {
            getBinding().thirdSelect.visibility = if (it) View.VISIBLE else View.GONE
        }
        // One flag drives both the email section title and the email field.
        viewModel.emailVisible.observe(viewLifecycleOwner) {
            getBinding().quaternaryTitle.visibility = if (it) View.VISIBLE else View.GONE
            getBinding().secondEditText.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.phoneVisible.observe(viewLifecycleOwner) {
            getBinding().fourthEditText.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Comparing with blankToNull treats blank and empty as equal. For example, the user types
        // "Al", setName stores "Al", the value comes back as "Al" and setText is skipped. After
        // reset the value is "" while the field holds "Al", so the field is cleared.
        viewModel.name.observe(viewLifecycleOwner) {
            val currentText = getBinding().firstEditText.text.toString()
            if (currentText.blankToNull() != it.blankToNull()) {
                getBinding().firstEditText.setText(it)
            }
        }
        // A null selection sets the field text to null, which clears it.
        viewModel.activity.observe(viewLifecycleOwner) { activity ->
            getBinding().firstSelect.text = activity?.text
        }
        viewModel.service.observe(viewLifecycleOwner) { service ->
            getBinding().secondSelect.text = service?.text
        }
        viewModel.country.observe(viewLifecycleOwner) { country ->
            getBinding().thirdSelect.text = country?.text
        }
        viewModel.email.observe(viewLifecycleOwner) {
            val currentText = getBinding().secondEditText.text.toString()
            if (currentText.blankToNull() != it.blankToNull()) {
                getBinding().secondEditText.setText(it)
            }
        }
        viewModel.phone.observe(viewLifecycleOwner) {
            val currentText = getBinding().fourthEditText.text.toString()
            if (currentText.blankToNull() != it.blankToNull()) {
                getBinding().fourthEditText.setText(it)
            }
        }
        viewModel.subject.observe(viewLifecycleOwner) {
            val currentText = getBinding().fifthEditText.text.toString()
            if (currentText.blankToNull() != it.blankToNull()) {
                getBinding().fifthEditText.setText(it)
            }
        }
        viewModel.message.observe(viewLifecycleOwner) {
            // Only set text if it differs from the current one
            val currentText = getBinding().thirdEditText.text.toString()
            if (currentText.blankToNull() != it.blankToNull()) {
                getBinding().thirdEditText.setText(it)
            }
        }
        // The banner is rendered only when there is text and is hidden again when the value
        // becomes null.
        viewModel.info.observe(viewLifecycleOwner) { infoText ->
            if (infoText != null) {
                getBinding().infoBanner.visibility = View.VISIBLE
                getBinding().infoBanner.render(InfoBannerUiModel(infoText))
            } else {
                getBinding().infoBanner.visibility = View.GONE
            }
        }
        viewModel.formValid.observe(viewLifecycleOwner) { isEnabled ->
            menuItem?.setEnabled(isEnabled) // Enable/disable the "Send" icon
        }

        // A null result, or null from consume, skips handling; otherwise the action is handled
        // once per emission.
        viewModel.result.observe(viewLifecycleOwner)
        { result ->
            result?.consume()?.let {
                handleAction(it)
            }
        }
    }

    /**
     * With text a message style is built, and without text the default style is used; the style is
     * set before showLoading so it applies to this showing.
     */
    private fun setLoadingMessage(text: String? = null) {
        loadingHelper?.uiStyle = text?.let {
            LoadingStyle.createWithMessage(text)
        } ?: LoadingStyle.createDefault()
        loadingHelper?.showLoading()
    }

    private fun hideLoading() {
        loadingHelper?.hideLoading()
    }

    /**
     * Maps each action the view model emits to a UI response on this screen.
     */
    private fun handleAction(action: DialogAction) {
        when (action) {
            is DialogAction.SingleChoiceDialog -> showItemsDialog(action.items, action.negativeButton)
            is DialogAction.IntentAction -> startActivity(action.intent)
            // Dismiss and Cancel both open the legal terms screen under LEGAL_TERMS_KEY. Dismiss
            // asks for a Default-type session, Cancel uses getSession. Any result sent back under
            // that key closes the parent stack.
            DialogAction.Dismiss -> {
                parentListener?.showFragmentInContainer(
                    ServiceLocator.legalTerms
                        .getSessionOfType(LEGAL_TERMS_KEY, SessionHandle.SessionType.Default).controller,
                    LEGAL_TERMS_KEY
                )
            }

            DialogAction.Cancel -> {
                parentListener?.showFragmentInContainer(
                    ServiceLocator.legalTerms
                        .getSession(LEGAL_TERMS_KEY).controller,
                    LEGAL_TERMS_KEY
                )
            }
            is DialogAction.NoneAction -> retryListener?.onRetry()
            is DialogAction.ListDialog -> {
                // Builds the selection chain: a controller over the data source, a state holding
                // it, then a presenter. Setting this as listener brings the choice to
                // onItemSelected. The SELECTION_KEY tag is what onRestored uses to find the
                // presenter on a tablet.
                val view = SelectionController(action.dataSource)
                val state = SelectionState()
                state.view = view
                val presenter: SelectionPresenter =
                    ServiceLocator.selection.createPresenter(
                        action.title,
                        null,
                        state
                    )
                presenter.setListener(this)
                parentListener?.showFragmentInContainer(
                    presenter.dataSource,
                    SELECTION_KEY
                )
            }

            is DialogAction.MessageDialog -> showAlert(action.message, action.positiveButton, MESSAGE_SEND_SUCCESS)
            is DialogAction.ErrorDialog -> showAlert(action.message, action.positiveButton, null)
        }
    }

    /**
     * Without a key the dialog uses ALERT_REQUEST_KEY, for which this fragment registers no
     * listener. Only MESSAGE_SEND_SUCCESS leads to a reset. The dialog has an empty title and no
     * negative button, and it is shown only when the fragment is added, since
     * parentFragmentManager would throw otherwise.
     */
    private fun showAlert(message: String, positiveButton: String?, key: String?) {
        val dialog = AlertDialogFragment.newInstance(
            key ?: ALERT_REQUEST_KEY,
            "", message, positiveButton, null, false
        )
        if (isAdded) {
            dialog.show(parentFragmentManager, null)
        }
    }

    /**
     * Only the first entry, index 0, calls callContact with its own label; picking any other entry
     * just closes the dialog. The negative button color is set in the show listener because
     * getButton returns the button only once the dialog is shown.
     */
    private fun showItemsDialog(items: Array<String>, negativeButton: String?) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setItems(items) { _, which ->
            if (which == 0) viewModel.callContact(items[which])
        }
        builder.setNegativeButton(negativeButton, null).create().apply {
            setOnShowListener {
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(
                        requireContext(), Colors.warning
                    )
                )
            }
        }.show()
    }

    /**
     * Tapping the failed state icon reloads through the same path as the first load.
     */
    override fun onIconClicked() {
        viewModel.loadData()
    }

    /**
     * Multi-selection results are ignored; this screen takes one value per list.
     */
    override fun onItemsSelected(list: List<SelectableValue>) {}

    /**
     * Stores the choice and then pops the whole parent stack, which closes the list.
     */
    override fun onItemSelected(item: SelectableValue) {
        viewModel.selectItem(item)
        requestClose()
    }

    /**
     * These tags and keys join this fragment to the fragment manager lookups, the fragment result
     * listeners and the alerts above; the same string must be used on both sides of each pairing.
     */
    companion object {
        private const val TYPE_VALUE = "TYPE"
        private const val PARENT_TAG = "ContactUsFragment_TAG"
        private const val SELECTION_KEY = "SELECTION_KEY"
        private const val LEGAL_TERMS_KEY = "LEGAL_TERMS_KEY"
        private const val MESSAGE_SEND_SUCCESS = "MESSAGE_SEND_SUCCESS"
        private const val CONTACT_US_LOADING_KEY = "CONTACT_US_LOADING_KEY"
        private const val ALERT_REQUEST_KEY = "MBDAlertComponent_REQUEST_KEY"

        /**
         * The type goes into arguments under TYPE_VALUE, so it survives recreation and the
         * viewModel factory can read it.
         */
        fun newInstance(type: TransporterOption): ContactUsFragment {
            return ContactUsFragment().apply {
                arguments = Bundle().apply { putParcelable(TYPE_VALUE, type) }
            }
        }
    }
}
