/*
 * Runs the second step of a quotation request. It loads a parameter form from a view model shared
 * with the parent fragment, shows it in a list and reacts to what the user submits. Each FormState
 * transition feeds ParameterSelector and rebuilds the RecyclerView adapter, and the submitting
 * flag shows or hides a loading overlay. One-shot QuotationResult values either push validation
 * errors into the selector or open the selection screen for the created quotation. Help modals and
 * the selection screen are shown on the activity's fragment manager under fixed tags, and fragment
 * result listeners pop them again.
 */
package app.quotation.request

import android.content.Context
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
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.catalog.LabelProvider
import app.form.field.FormField
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.filters.SpacingItemDecoration
import app.loading.LoadingOverlay
import app.loading.LoadingStyle
import components.NotificationComponentFragment
import components.NotificationUiModel
import app.parameters.ParameterEditorView
import app.parameters.ParameterSelector
import app.quotation.request.RequestQuotationAdapter.RequestQuotationAdapterListener
import app.quotation.transporter.RequestQuotationSelectionFragment
import app.quotation.transporter.TransporterItem
import app.core.ServiceLocator
import app.ui.binding2.RequestQuotationStep2Binding
import app.ui.fields.FormViewFactory
import app.util.weakRef
import app.widgets.Transition
import app.base.OneShotValue
import eu.fenrifen.core.models.parameters.HelperModalType
import keyed.codes.CodeKey

/**
 * Second step of the "Request Quotation" flow.
 */
class RequestQuotationStep2Fragment : BaseScreenFragment(),
    Observer<Transition<FormState>>,
    ParameterEditorView,
    RequestQuotationAdapterListener,
    TransporterItem {

    /**
     * The view model is owned by the parent fragment, so it outlives this fragment's view. The
     * factory reads KEY_AD_ID from arguments, so instances must come from create. requireNotNull
     * throws when arguments is null, and a missing key makes getInt return 0.
     */
    private val viewModel by viewModels<AdParametersViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = {
            val adId = requireNotNull(arguments?.getInt(KEY_AD_ID))
            AdParametersViewModel.AdParametersViewModelFactory(adId)
        }
    )
    private var binding: RequestQuotationStep2Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; binding is null outside that range, so
     * the !! throws.
     */
    private val getBinding get() = binding!!

    var listener: RequestQuotationStep2Listener? by weakRef()

    /**
     * Holds the form fields, their values and their errors. It is a plain field, so it survives
     * view recreation but not recreation of the fragment.
     */
    private val selectionManager = ParameterSelector()
    private var adapter: RequestQuotationAdapter? = null
    private var loadingHelper: LoadingOverlay? = null

    companion object {
        private const val KEY_AD_ID = "AD_ID"
        fun create(adId: Int) = RequestQuotationStep2Fragment().apply {
            arguments = Bundle().apply { putInt(KEY_AD_ID, adId) }
        }

        private const val SHOW_BIG_MODAL = "SHOW_BIG_MODAL"
        private const val SHOW_SMALL_MODAL = "SHOW_SMALL_MODAL_KEY"
        private const val SmallModalTag = "NotificationComponentFragment_TAG"
        private const val SelectionFragmentTag = "RequestQuotationSelectionFragment_TAG"
    }

    /**
     * After state restoration, the selector is re-linked to this view and to the view model's
     * selected item. The selection screen is looked up by SelectionFragmentTag, and it is
     * re-linked only when it is a NavigationFragment whose root is
     * RequestQuotationSelectionFragment.
     */
    override fun onRestored() {
        selectionManager.setView(this)
        selectionManager.restoreFragment(activity)
        selectionManager.setSelectedParameter(viewModel.selectedItemType)
        // Re-attach this fragment as listener of an already shown selection screen
        val fragment =
            activity?.supportFragmentManager?.findFragmentByTagDeep(SelectionFragmentTag) as? NavigationFragment
        val selectionFragment = fragment?.rootFragment as? RequestQuotationSelectionFragment
        selectionFragment?.listener = this
    }

    /**
     * Old errors are cleared before validateSelection runs, and its result goes to
     * submitQuotation, whose outcome arrives through viewModel.results.
     */
    override fun onParameterCleared() {
        selectionManager.clearErrors()
        val missing = selectionManager.validateSelection()
        viewModel.submitQuotation(missing)
    }

    override fun updateParameter(newValue: FormValue?, item: ParameterItem2) {
        viewModel.setParameterValue(newValue, item)
    }

    override fun selectParameter(parameter: ParameterItem2) {
        viewModel.selectParameter(parameter)
    }

    override fun removeItemAt(position: Int) {
        scrollToPosition(position)
    }

    /**
     * The position indexes selectionManager.getParameters(). The view model records the selection
     * even when the host is not an AppCompatActivity, but the selection UI then does not open.
     */
    override fun onParameterClicked(position: Int) {
        val parameter = selectionManager.getParameters()[position]
        viewModel.selectParameter(parameter)
        val activity = (activity as? AppCompatActivity) ?: return
        selectionManager.openSelection(activity, parameter)
    }

    override fun isMultiSelectMode(): Boolean {
        return false
    }

    /**
     * Returns null while the fragment is detached, because reading parentFragmentManager then
     * would throw.
     */
    override fun getHostFragmentManager(): FragmentManager? {
        if (isAdded) return parentFragmentManager
        return null
    }

    /**
     * Redraws every row so that cleared selections disappear.
     */
    override fun clearSelection() {
        adapter?.notifyDataSetChanged()
    }

    override fun getToolbarActionBar(): AppCompatActivity? {
        return activity as? AppCompatActivity
    }

    override fun getToolbarTitle(context: Context) =
        LabelProvider.getLabel(CodeKey.ToolbarTitle.key)

    /**
     * Small help appears as a NotificationComponentFragment. Any other type builds a helper source
     * keyed by SHOW_BIG_MODAL, and nothing is shown when getAdView returns null.
     */
    override fun showHelp(helpType: HelperModalType, helpText: String, helpName: String) {
        when (helpType) {
            HelperModalType.Small -> {
                val translations = ServiceLocator.authProvider.translations
                showSmallModal(
                    NotificationUiModel(
                        null,
                        LabelProvider.getLabel(CodeKey.HelpTitle.key),
                        helpText,
                        LabelProvider.getLabel(CodeKey.OkButton.key)
                    )
                )
            }

            else -> {
                val helperSource = ServiceLocator.helperModal.createHelperSource(
                    helpName, "detail", SHOW_BIG_MODAL
                )
                activity?.supportFragmentManager?.showFragment(
                    NavigationFragment.newInstance(helperSource.getAdView() ?: return),
                    this.getActivity(),
                    SHOW_BIG_MODAL,
                    true
                )
            }
        }
    }

    /**
     * Pops the top entry of the activity's back stack synchronously.
     */
    override fun dismissLoading() {
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    /**
     * The back stack is popped before the listener is told, so the listener runs with the screen
     * already removed.
     */
    override fun onClicked() {
        activity?.supportFragmentManager?.popBackStackImmediate()
        listener?.onQuotationFinished()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RequestQuotationStep2Binding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. The
     * form is fetched only on first creation; after recreation, LiveData redelivers the last state
     * instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingHelper = LoadingOverlay(view, parentFragmentManager, lifecycleScope)

        viewModel.formResult.observe(viewLifecycleOwner, this)

        viewModel.submitting.observe(viewLifecycleOwner) { isSubmitting ->
            if (isSubmitting) showLoading() else hideLoading()
        }

        // Only a non-null value returned by consume() reaches handleAction.
        viewModel.results.observe(viewLifecycleOwner) { result: OneShotValue<QuotationResult>? ->
            result?.consume()?.let { handleAction(it) }
        }

        registerResultListeners()

        if (savedInstanceState == null) {
            viewModel.refreshForm()
        }
    }

    /**
     * Transitions with no current state are ignored.
     */
    override fun onChanged(it: Transition<FormState>) {
        val state = it.current ?: return
        handleState(state)
    }

    /**
     * A result under SHOW_BIG_MODAL pops only the top entry. A result under SHOW_SMALL_MODAL pops
     * back through the entry tagged SmallModalTag, including that entry.
     */
    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            SHOW_BIG_MODAL,
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
        activity?.supportFragmentManager?.setFragmentResultListener(
            SHOW_SMALL_MODAL,
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack(
                SmallModalTag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    /**
     * On ValidationFailed, errors are stored before revalidation so the selector can mark the
     * invalid fields. On QuotationCreated, the selection screen gets this fragment as listener,
     * the same link that onRestored rebuilds.
     */
    private fun handleAction(action: QuotationResult) {
        when (action) {
            is QuotationResult.ValidationFailed -> {
                selectionManager.setErrors(action.errorMap)
                selectionManager.validateSelection()
            }
            is QuotationResult.QuotationCreated -> {
                activity?.hideKeyboard()
                hideLoading()
                val fragment = RequestQuotationSelectionFragment.newInstance(action.quotationId)
                fragment.listener = this
                activity?.supportFragmentManager?.showFragment(
                    NavigationFragment.newInstance(fragment),
                    this.activity,
                    SelectionFragmentTag
                )
            }

        }
    }

    /**
     * Only FormLoaded is handled. The data goes into the selector before the adapter is built, so
     * the new adapter starts with the current fields.
     */
    private fun handleState(state: FormState) {
        when (state) {
            is FormState.FormLoaded -> {
                updateParameters(state.parameters, state.values)
                setupRecyclerView()
            }
        }
    }

    /**
     * A new adapter is made on every FormLoaded. The spacing decoration is added only while none
     * exists, so repeated loads do not stack extra spacing.
     */
    private fun setupRecyclerView() {
        adapter = RequestQuotationAdapter(
            selectionManager,
            FormViewFactory(), this
        )
        getBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        getBinding.recyclerView.adapter = adapter
        if (getBinding.recyclerView.itemDecorationCount == 0) {
            getBinding.recyclerView.addItemDecoration(SpacingItemDecoration(55, requireContext()))
        }
    }


    private fun scrollToPosition(position: Int) {
        getBinding.recyclerView.scrollToPosition(position)
    }

    /**
     * The overlay style is reset to the default before each show.
     */
    private fun showLoading() {
        loadingHelper?.uiStyle = LoadingStyle.createDefault()
        loadingHelper?.showLoading()
    }


    private fun hideLoading() {
        loadingHelper?.hideLoading()
    }

    /**
     * Data is set first, and then the view is attached.
     */
    private fun updateParameters(
        parameters: List<FormField>,
        parameterValuesMap: LinkedHashMap<ParameterItem2, FormValue>
    ) {
        selectionManager.setData(parameters, parameterValuesMap)
        selectionManager.setView(this)
    }

    /**
     * The SHOW_SMALL_MODAL key makes the modal's result reach the listener that
     * registerResultListeners sets up for it.
     */
    private fun showSmallModal(notificationComponentUIModel: NotificationUiModel) {
        val fragment = NotificationComponentFragment.newInstance(
            model = notificationComponentUIModel,
            smallModalKey = SHOW_SMALL_MODAL
        )
        activity?.supportFragmentManager?.showFragment(
            fragment,
            this.activity,
            SmallModalTag,
            false
        )
    }

}
