/*
 * Runs a sign-up form screen that watches two streams from the view model: states that switch
 * between the field list and a failed-state panel, and one-shot actions that drive the loading
 * overlay, errors, region and prefix options, and navigation. Entered values live in
 * viewModel.fieldValues and are handed to the ParameterSelector (selectionStore). The selector and
 * the adapter call back into this fragment through the interfaces it implements. Help, info and
 * legal-terms modals go on the activity's supportFragmentManager, and listeners registered in
 * onViewCreated pop them when they post results. binding and loadingOverlay are only set up in
 * onCreateView and onViewCreated, so callbacks must arrive after those.
 */
package signup

import app.base.BaseScreenFragment
import app.base.ModalWrapperFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.widgets.Transition
import app.dialog2.DialogPresenter
import app.dialog2.DialogView
import app.session.SessionHandle
import failedstatemodel.MBDFailedStateComponentListener
import failedstatemodel.FailedStateModel
import okhttp3.HttpUrl
import app.classified.price.ParameterItem2 as Parameter
import app.classified.price.FormValue as ParameterValue
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.parameters.HelperModalType
import app.form.field.FormField
import app.form.field.UserIds
import app.filters.SpacingItemDecoration
import components.NotificationComponentFragment
import components.NotificationUiModel as NotificationComponentUIModel
import app.analytics.SignUpResources
import app.account.databinding.FragmentSignUpBinding
import app.ui.fields.FormViewFactory
import app.catalog.LanguageConfig
import app.parameters.ParameterSelector
import app.parameters.ParameterEditorView
import keyed.codes.CodeKey
import ui.signup.SignUpAdapter
import app.core.ServiceLocator
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.loading.LoadingOverlay
import app.loading.LoadingStyle
import java.util.HashMap

/**
 * The fragment is its own listener for the adapter, the selector, dialogs, state transitions and
 * the failed-state panel, so most overrides below are callbacks those collaborators invoke rather
 * than lifecycle entry points.
 */
class SignUpFragment : BaseScreenFragment(), SignUpAdapter.Listener, ParameterEditorView, DialogView,
    Observer<Transition<SignUpState>>, MBDFailedStateComponentListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access assumes the
     * callback arrives while the view exists.
     */
    private var binding: FragmentSignUpBinding? = null
    /**
     * Created in onViewCreated; showSpinner and dismissModal use safe calls, so they do nothing
     * before that.
     */
    private var loadingOverlay: LoadingOverlay? = null
    /**
     * Assigned only in setupRecycler on a Loaded state, so onLoadMore and clearSelection must not
     * run before the first Loaded render or the lateinit access throws.
     */
    private lateinit var signUpAdapter: SignUpAdapter
    /**
     * Scoped to the fragment, so fieldValues, focusedField and the modal and submit flags outlive
     * configuration changes, while selectionStore below is recreated with the fragment.
     */
    private val viewModel: SignUpViewModel by viewModels(factoryProducer = { SignUpViewModel.Factory() })
    private var parameterViewProvider: FormViewFactory = FormViewFactory()
    private var selectionStore: ParameterSelector = ParameterSelector()

    init {
        flags.set(1, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSignUpBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance may still
        // sit on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingOverlay = LoadingOverlay(view, parentFragmentManager, lifecycleScope)
        // Both observers are tied to viewLifecycleOwner, so they detach when the view is
        // destroyed, matching the binding's lifetime.
        viewModel.getStates().observe(viewLifecycleOwner, this)
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            event?.consume()?.let { dispatchAction(it) }
        }
        // First creation: the selector's values are stored in the view model and the field list is
        // requested. After recreation, only the focused field is handed to the new selector. The
        // form itself is rebuilt when a Loaded state is rendered, from the fieldValues the view
        // model kept.
        if (savedInstanceState == null) {
            viewModel.fieldValues = selectionStore.getValues()
            viewModel.loadSignUpFields()
        } else {
            selectionStore.setSelectedParameter(viewModel.focusedField)
        }
        // The panel reports retry taps to this fragment, which reloads the fields in
        // onIconClicked.
        binding!!.failedState.listener = this
        binding!!.failedState.setup(
            FailedStateModel(
                ServiceLocator.repositories.labels.getLabel(CodeKey.FailedStateMessage.key),
                SignUpResources.failedStateImage
            )
        )
        binding!!.closeButton.setOnClickListener { onCloseClicked() }
        registerResultListeners()
    }

    /**
     * The when covers every PhoneState. Idle and Dismissed show the spinner, and every other
     * action hides it.
     */
    private fun dispatchAction(action: PhoneState) {
        when (action) {
            is PhoneState.Idle -> {
                showSpinner()
            }
            is PhoneState.ValidationErrors -> {
                dismissModal()
                // Errors are set before validateSelection runs, so that pass sees the server-side
                // errors.
                selectionStore.setErrors(action.errorMap)
                selectionStore.validateSelection()
            }
            is PhoneState.ModelLoaded -> {
                dismissModal()
                navigateToResend(action.email, action.model)
            }
            is PhoneState.RegionsLoaded -> {
                selectionStore.updateParameterValues(action.code, action.regions)
                dismissModal()
            }
            is PhoneState.Failed -> {
                // A failed load replaces that field's options with an empty list, so options from
                // an earlier value are not left in place.
                selectionStore.updateParameterValues(action.code, emptyList())
                dismissModal()
            }
            is PhoneState.Dismissed -> {
                showSpinner()
            }
            is PhoneState.PrefixSelected -> {
                // The same prefix value is selected in both the phone and the mobile prefix
                // fields.
                selectionStore.selectOptionByCode(action.phonePrefixCode, action.prefixValue)
                selectionStore.selectOptionByCode(action.mobilePrefixCode, action.prefixValue)
                dismissModal()
            }
            PhoneState.Reset -> {
                dismissModal()
            }
        }
    }

    /**
     * Only hides the loading overlay; no fragment is dismissed here.
     */
    private fun dismissModal() {
        loadingOverlay?.hideLoading()
    }

    /**
     * Each Loaded state hands the fields to the selector and builds a new adapter. Error hides the
     * list, shows the close button and the failed panel, and resets the panel's clicked flag.
     */
    private fun renderState(state: SignUpState) {
        when (state) {
            is SignUpState.Loaded -> {
                dismissModal()
                loadParameters(state.parameters)
                setupRecycler()
                binding!!.recyclerView.visibility = View.VISIBLE
                binding!!.closeButton.visibility = View.GONE
                binding!!.failedState.visibility = View.GONE
            }
            is SignUpState.Error -> {
                dismissModal()
                binding!!.recyclerView.visibility = View.GONE
                binding!!.closeButton.visibility = View.VISIBLE
                binding!!.failedState.visibility = View.VISIBLE
                binding!!.failedState.clicked = false
            }
        }
    }

    private fun scrollToPosition(position: Int) {
        binding!!.recyclerView.scrollToPosition(position)
    }

    /**
     * The request keys match those given to the modals shown below. A small-modal result pops back
     * to the notification entry's tag with flag 1 (POP_BACK_STACK_INCLUSIVE), which removes that
     * entry and everything above it. Big-modal and legal-terms results pop only the top entry.
     */
    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_BIG_MODAL",
            viewLifecycleOwner
        ) { _, _ -> activity?.supportFragmentManager?.popBackStack() }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_SMALL_MODAL_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack(
                "NotificationComponentFragment_TAG",
                1
            )
        }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "LEGAL_TERMS_KEY",
            viewLifecycleOwner
        ) { _, _ -> popBackStack() }
    }

    private fun popBackStack() {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun setupRecycler() {
        signUpAdapter = SignUpAdapter(selectionStore, parameterViewProvider, this)
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SignUpFragment.context)
            adapter = signUpAdapter
            addItemDecoration(SpacingItemDecoration(55, requireContext()))
        }
    }

    private fun showSpinner() {
        loadingOverlay?.uiStyle = LoadingStyle.createDefault()
        loadingOverlay?.showLoading()
    }

    /**
     * The placeholder map gets a "%link%" entry only when a personal URL is configured. The
     * message is two labels joined by a blank line. The dialog is bound to this fragment, then
     * shown under INFO_FRAGMENT_KEY, the tag onRestored looks up to rebind it.
     */
    private fun showInfoDialog(title: String) {
        val postfix = HashMap<String, String>().also {
            LanguageConfig.getInstance().getUrl(ApplicationLanguageKey.Personal)?.let { url ->
                it["%link%"] = url.toString()
            }
        }
        val infoDialog = ServiceLocator.info.create(
            title,
            String.format(
                "%s\n\n%s",
                ServiceLocator.repositories.labels.getLabel(CodeKey.InfoDialogMessage.key),
                ServiceLocator.repositories.labels.getLabel(CodeKey.InfoDialogDetails.key)
            ),
            postfix
        )
        infoDialog.show(this)
        activity?.supportFragmentManager?.showFragment(infoDialog.content, activity, "INFO_FRAGMENT_KEY")
    }

    private fun showNotificationModal(notificationComponentUIModel: NotificationComponentUIModel) {
        // The result key matches the listener in registerResultListeners, and the tag matches the
        // name that listener pops back to.
        val notificationFragment =
            NotificationComponentFragment.newInstance(notificationComponentUIModel, "SHOW_SMALL_MODAL_KEY")
        activity?.supportFragmentManager?.showFragment(
            notificationFragment,
            activity,
            "NotificationComponentFragment_TAG",
            false
        )
    }

    private fun navigateToResend(email: String, model: UserIds) {
        val fragment = EmailChangeFragment.newInstance()
        // Both ids are passed as strings via toString.
        fragment.arguments = Bundle().apply {
            putString("OLD_EMAIL", email)
            putString("USER_ID", model.userId.toString())
            putString("ACCOUNT_USER_ID", model.accountUserId.toString())
        }
        // A null name with the inclusive flag makes FragmentManager pop every back-stack entry
        // before the email-change screen is shown.
        activity?.supportFragmentManager?.popBackStack(
            null,
            1
        )
        activity?.supportFragmentManager?.showFragment(fragment, activity, "ResendEmailFragment_TAG")
    }

    private fun loadParameters(parameters: List<FormField>) {
        // Passing viewModel.fieldValues lets values entered earlier reappear whenever a Loaded
        // state rebuilds the form.
        selectionStore.setData(parameters, viewModel.fieldValues)
        selectionStore.setView(this)
    }

    override fun dismiss() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * shouldShowModal gates submission: onLoadMore toggles it, and onRegisterButtonClicked submits
     * only while it is true.
     */
    override fun hasSecondSelectableMessage(): Boolean {
        return viewModel.shouldShowModal
    }

    /**
     * A null value removes the field's entry. Any other value is stored, and if fieldValues is
     * null, nothing is recorded either way.
     */
    override fun updateParameter(newValue: ParameterValue?, item: Parameter) {
        val fieldValues = viewModel.fieldValues

        if (newValue == null) {
            fieldValues?.remove(item)
        } else {
            fieldValues?.set(item, newValue)

            if (viewModel.isCountryAreaField(item)) {
                // Picking a value in the country-area field starts both the region load and the
                // phone-prefix load for that value.
                viewModel.loadRegions(newValue)
                viewModel.loadPhonePrefix(newValue)
            }

            if (viewModel.shouldShowModalInfo(item)) {
                // The stored value is later used by dismissLoading as the info dialog's title and
                // then cleared, so the dialog appears once per such selection.
                val url = viewModel.getSelectedActivityDomain
                viewModel.selectedCountryCode = url
            }
        }
    }

    override fun getHostFragmentManager(): FragmentManager? {
        return if (isAdded) parentFragmentManager else null
    }

    override fun onLoadMore(position: Int) {
        // Flips the gate, clears the submitting flag and redraws only the tapped row.
        viewModel.shouldShowModal = !viewModel.shouldShowModal
        viewModel.submitting = false
        signUpAdapter.notifyItemChanged(position)
    }

    override fun isModalRoot(): Boolean {
        return true
    }

    override fun isMultiSelectMode(): Boolean {
        return false
    }

    override fun dismissLoading() {
        popBackStack()
        val countryCode: String? = viewModel.selectedCountryCode
        // If no country code was stored since the last call, only the pop happens.
        countryCode?.let { showInfoDialog(it) }
        viewModel.selectedCountryCode = null
    }

    override fun getToolbarActionBar(): AppCompatActivity? {
        return activity as? AppCompatActivity
    }

    override fun showHelp(helpType: HelperModalType, helpText: String, helpName: String) {
        // Small help opens a notification modal built from labels. Any other type builds a helper
        // view under SHOW_BIG_MODAL, and if that view is null the method returns without showing
        // anything.
        if (helpType == HelperModalType.Small) {
            NotificationComponentUIModel(
                null,
                ServiceLocator.repositories.labels.getLabel(CodeKey.HelpModalTitle.key),
                helpText,
                ServiceLocator.repositories.labels.getLabel(CodeKey.HelpModalButton.key)
            ).run {
                showNotificationModal(this)
            }
        } else {
            val helpContent = ServiceLocator.helperModal.createHelperSource(helpName, "detail", "SHOW_BIG_MODAL")
            val container = ModalWrapperFragment.newInstance(helpContent.getAdView() ?: return)
            activity?.supportFragmentManager?.showFragment(container, activity, "SHOW_BIG_MODAL", true)
        }
    }

    override fun selectParameter(parameter: Parameter) {
        viewModel.focusedField = parameter
    }

    override fun onUrlClicked(url: HttpUrl?) {
        // Opens the URL through an ACTION_VIEW intent for whichever app handles it.
        startActivity(
            Intent(
                "android.intent.action.VIEW",
                Uri.parse(url.toString())
            )
        )
    }

    override fun onItemChecked(position: Int, termsId: Int?) {
        val recyclerAdapter = binding!!.recyclerView.adapter
        // The last row is the terms row. termsId 10 opens a sign-up-typed legal-terms session and
        // 11 a plain one, and any other id does nothing. Both close through the LEGAL_TERMS_KEY
        // listener.
        if (recyclerAdapter != null && position == recyclerAdapter.itemCount - 1) {
            when (termsId) {
                10 -> {
                    val content = ServiceLocator.legalTerms
                        .getSessionOfType("LEGAL_TERMS_KEY", SessionHandle.SessionType.SignUp)
                        .controller
                    val container = ModalWrapperFragment.newInstance(content)
                    activity?.supportFragmentManager?.showFragment(container, activity, "LEGAL_TERMS_KEY")
                }
                11 -> {
                    val content = ServiceLocator.legalTerms
                        .getSession("LEGAL_TERMS_KEY")
                        .controller
                    val container = ModalWrapperFragment.newInstance(content)
                    activity?.supportFragmentManager?.showFragment(container, activity, "LEGAL_TERMS_KEY")
                }
            }
        } else {
            // Other rows index selectionStore.parameters directly, which assumes adapter positions
            // match parameter positions. With five rows, taps on 0 to 3 open parameters[0] to [3],
            // and 4 is the terms row.
            selectionStore.parameters[position].also { parameter ->
                viewModel.focusedField = parameter
                (activity as? AppCompatActivity)?.let { activity ->
                    selectionStore.openSelection(activity, parameter)
                }
            }
        }
    }

    override fun hasFirstSelectableMessage(): Boolean {
        return viewModel.submitting
    }

    override fun clearSelection() {
        signUpAdapter.notifyDataSetChanged()
    }

    override fun removeItemAt(position: Int) {
        // Scrolls to the row just after the given position.
        scrollToPosition(position + 1)
    }

    override fun onCloseClicked() {
        popBackStack()
    }

    override fun onRestored() {
        // Rebinds a surviving info dialog, found by tag anywhere in the fragment tree, to this new
        // fragment instance, then reconnects the selector.
        activity?.supportFragmentManager?.let { fm ->
            (fm.findFragmentByTagDeep("INFO_FRAGMENT_KEY") as? DialogPresenter)?.show(this)
        }

        selectionStore.setView(this)
        selectionStore.restoreFragment(activity)
    }

    override fun onRegisterButtonClicked() {
        activity?.hideKeyboard()
        // Old errors are cleared before validation, so only the current pass's errors remain.
        selectionStore.clearErrors()

        val isFormValid = selectionStore.validateSelection()
        // submitting becomes true only when the gate is closed. With shouldShowModal false,
        // submitting is true and nothing is sent. With it true and the form valid, the values are
        // submitted.
        viewModel.submitting = !viewModel.shouldShowModal
        if (isFormValid && viewModel.shouldShowModal) {
            @Suppress("UNCHECKED_CAST")
            selectionStore.getValues().let { viewModel.submitSignUp(it as LinkedHashMap<FormField, ParameterValue>, viewModel.shouldShowModal) }
        }
    }

    override fun onIconClicked() {
        // The failed panel's retry requests the field list again.
        viewModel.loadSignUpFields()
    }

    override fun onChanged(t: Transition<SignUpState>) {
        // Only the transition's current state is rendered, and a null one is ignored.
        t?.current?.let { renderState(it) }
    }

    companion object {
        fun newInstance(): SignUpFragment = SignUpFragment()
    }
}
