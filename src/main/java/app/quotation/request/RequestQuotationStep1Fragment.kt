/*
 * Shows the first step of a quotation request: the ad's parameters in a list, where the user picks
 * values and confirms with a check icon in the toolbar. AdParametersViewModel, scoped to the
 * parent fragment, sends loading, button-enabled, state and one-shot navigation data. A loaded
 * state goes into a ParameterSelector, and the adapter is built from it. Row clicks, value updates
 * and confirmation go back to the view model. A NavigateToQuotation event opens step 2 in the
 * parent's container, and step 2 finishing is passed on as onNext. Help modals open on the
 * activity's fragment manager and close when they post a fragment result.
 */
package app.quotation.request

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ServiceLocator
import failedstatemodel.FailedStateModel
import failedstatemodel.MBDFailedStateComponentListener
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.form.field.FormField
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import app.filters.SpacingItemDecoration
import app.loading.LoadingOverlay
import app.loading.LoadingStyle
import components.NotificationComponentFragment
import components.NotificationUiModel
import app.parameters.ParameterEditorView
import app.parameters.ParameterSelector
import app.ui.fields.FormViewFactory
import app.catalog.LabelProvider
import app.ui.binding2.RequestQuotationStep1Binding
import app.util.WeakReferenceDelegate
import app.widgets.Transition
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.parameters.HelperModalType
import keyed.codes.CodeKey

internal class RequestQuotationStep1Fragment : BaseScreenFragment(),
    Toolbar.OnMenuItemClickListener,
    MBDFailedStateComponentListener,
    Observer<Transition<ParametersState>>,
    ParameterEditorView, RequestQuotationAdapter.RequestQuotationAdapterListener, RequestQuotationStep2Listener {

    /**
     * Owned by the parent fragment, so it outlives this view and is shared with the parent's other
     * children; arguments must be set, or requireNotNull throws, and a missing "AD_ID" key yields
     * 0 from getInt.
     */
    private val viewModel: AdParametersViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = {
            val adId = requireNotNull(arguments?.getInt("AD_ID"))
            AdParametersViewModel.AdParametersViewModelFactory(adId)
        }
    )
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: RequestQuotationStep1Binding? = null
    private val binding: RequestQuotationStep1Binding
        get() = _binding!!
    private var adapter: RequestQuotationAdapter? = null
    /**
     * Holds the parameter list and current selection; adapter positions index into its
     * getParameters() list.
     */
    private var parameterManager = ParameterSelector()
    private var loadingHelper: LoadingOverlay? = null
    private var confirmMenuItem: MenuItem? = null

    /**
     * Receives onNext once step 2 reports that the quotation is finished.
     */
    var listener: RequestQuotationStep1Listener? by WeakReferenceDelegate(null)

    companion object {
        // The id is stored under "AD_ID", the key the view model factory reads back.
        fun newInstance(adId: Int): RequestQuotationStep1Fragment {
            val fragment = RequestQuotationStep1Fragment()
            val bundle = Bundle()
            bundle.putInt("AD_ID", adId)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingHelper = LoadingOverlay(view, parentFragmentManager, lifecycleScope)

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            handleLoading(isLoading)
        }

        viewModel.resultsAvailable.observe(viewLifecycleOwner) { buttonNextEnabled ->
            handleButtonEnabled(buttonNextEnabled)
        }

        // The fragment is its own observer, so state changes arrive in onChanged.
        viewModel.state.observe(viewLifecycleOwner, this)

        // Only the value returned by consume() is acted on, so an event is not handled twice.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            event?.consume()?.also { action ->
                handleAction(action)
            }
        }

        // Loads only on first creation; after recreation the parent-scoped view model already
        // holds the data and the state observer renders it again.
        if (savedInstanceState == null) {
            viewModel.loadParameters()
        }

        observeModalResults()
        setupRetryView()
    }

    private fun handleLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun handleButtonEnabled(buttonNextEnabled: Boolean) {
        // A disabled confirm icon is drawn at 128 of 255 alpha, roughly half opacity.
        val alpha = if (buttonNextEnabled) 255 else 128
        // Does nothing while the toolbar and its menu item have not been created yet.
        confirmMenuItem?.isEnabled = buttonNextEnabled
        confirmMenuItem?.icon?.alpha = alpha
    }

    override fun onChanged(transition: Transition<ParametersState>) {
        // A transition without a current state renders nothing.
        transition.current?.also { state ->
            renderState(state)
        }
    }

    override fun updateParameter(newValue: FormValue?, item: ParameterItem2) {
        viewModel.setParameterValue(newValue, item)
    }

    override fun getHostFragmentManager(): FragmentManager? {
        // Returns null once detached, since parentFragmentManager would throw then.
        return if (isAdded) parentFragmentManager else null
    }

    override fun dismissLoading() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun getToolbarActionBar(): AppCompatActivity? {
        return activity as? AppCompatActivity
    }

    override fun showHelp(helpType: HelperModalType, helpText: String, helpName: String) {
        // Small help goes into a notification modal; any other type opens the big modal built from
        // the helper source.
        if (helpType == HelperModalType.Small) {
            val uiModel = NotificationUiModel(
                icon = null,
                title = LabelProvider.getLabel(CodeKey.HelpModalTitle.key),
                message = helpText,
                button = LabelProvider.getLabel(CodeKey.HelpModalButton.key)
            )

            showSmallModal(uiModel)
        } else {
            val helperSource = ServiceLocator.instance.helperModal.createHelperSource(helpName, "detail", "SHOW_BIG_MODAL")
            // If the helper source yields no view, no modal is shown.
            val bigModalFragment = NavigationFragment.newInstance(helperSource.getAdView() ?: return)
            // The tag equals the result key that observeModalResults listens on to close this
            // modal.
            activity?.supportFragmentManager?.showFragment(bigModalFragment, activity, "SHOW_BIG_MODAL", true)
        }
    }

    private fun renderState(state: ParametersState) {
        when (state) {
            is ParametersState.ParametersLoaded -> {
                // Each loaded state rebinds the selector and builds a new adapter, so the list
                // always matches the latest parameters and values.
                bindParameters(state.parameters, state.values)
                setupRecyclerView()
                binding.recyclerView.visibility = View.VISIBLE
                binding.failedStateComponent.visibility = View.GONE
            }
            is ParametersState.ParametersFailed -> {
                binding.recyclerView.visibility = View.GONE
                binding.failedStateComponent.visibility = View.VISIBLE
                // Resets the component's clicked flag each time the failure is shown.
                binding.failedStateComponent.clicked = false
            }
        }
    }

    override fun selectParameter(parameter: ParameterItem2) {
        viewModel.selectParameter(parameter)
    }

    override fun onQuotationFinished() {
        listener?.onNext()
    }

    override fun clearSelection() {
        adapter?.notifyDataSetChanged()
    }

    override fun onParameterClicked(position: Int) {
        // Position comes from the adapter, which was built on this same selector, so both index
        // the same list.
        val item = parameterManager.getParameters()[position]
        viewModel.selectParameter(item)
        (activity as? AppCompatActivity)?.also { activity ->
            parameterManager.openSelection(activity, item)
        }
    }

    override fun removeItemAt(position: Int) {
        scrollToPosition(position)
    }

    private fun scrollToPosition(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)

        // Item id 0 with an empty title, so only the icon shows; onMenuItemClick matches it by
        // reference.
        confirmMenuItem = toolbar.menu.add(Menu.NONE, 0, Menu.NONE, "").also { menuItem ->
            menuItem?.icon = ContextCompat.getDrawable(context, R.drawable.check_top_bar)
        }
        confirmMenuItem?.icon?.setTint(ContextCompat.getColor(context, R.color.white))

        confirmMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        toolbar.setOnMenuItemClickListener(this)

        return toolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = RequestQuotationStep1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item == confirmMenuItem) {
            // The selector's validation result goes to the view model, which decides what comes
            // next, for example a NavigateToQuotation event handled in handleAction.
            viewModel.onAdValidated(parameterManager.validateSelection())
            return true
        }
        return false
    }

    /**
     * Parameters here take one selection at a time.
     */
    override fun isMultiSelectMode(): Boolean {
        return false
    }

    override fun onParameterCleared() {
    }

    override fun onIconClicked() {
        // The failed state's retry icon loads the parameters again.
        viewModel.reloadParameters()
    }

    /**
     * After restoration the selector gets this view and its selection back from the view model,
     * and a step 2 fragment that still exists under the tag used in openStep2 gets this fragment
     * as its listener again.
     */
    override fun onRestored() {
        parameterManager.setView(this)
        parameterManager.restoreFragment(activity)
        parameterManager.setSelectedParameter(viewModel.selectedItemType)
        val fragment =
            parentListener?.parentFragmentManager?.findFragmentByTagDeep("RequestQuotationStep2Fragment_TAG")
        val step2Fragment = fragment as? RequestQuotationStep2Fragment
        step2Fragment?.listener = this
    }

    override fun getToolbarTitle(context: Context): String? {
        return LabelProvider.getLabel(CodeKey.RequestQuotationTitle.key)
    }

    private fun openStep2(adId: Int) {
        val parameterEditorFragment = RequestQuotationStep2Fragment.create(adId)
        // Set so that step 2 completion reaches onQuotationFinished, which forwards it as onNext.
        parameterEditorFragment.listener = this

        parentListener?.showFragmentInContainer(
            parameterEditorFragment,
            "RequestQuotationStep2Fragment_TAG"
        )
    }

    private fun handleAction(action: AdNavigation) {
        // Navigation actions of any other type are ignored.
        if (action is AdNavigation.NavigateToQuotation) {
            openStep2(action.adId)
        }
    }

    private fun hideLoading() {
        loadingHelper?.hideLoading()
    }

    private fun bindParameters(
        parameters: List<FormField>,
        parameterValuesMap: LinkedHashMap<ParameterItem2, FormValue>
    ) {
        parameterManager.setData(parameters, parameterValuesMap)
        parameterManager.setView(this)
    }

    private fun showLoading() {
        // The default style is set again before every show.
        loadingHelper?.uiStyle = LoadingStyle.createDefault()
        loadingHelper?.showLoading()
    }

    private fun setupRecyclerView() {
        adapter = RequestQuotationAdapter(
            parameterManager,
            FormViewFactory(),
            this
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // setupRecyclerView runs on every loaded state; the check keeps spacing decorations from
        // stacking on a reused RecyclerView.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(SpacingItemDecoration(55, requireContext()))
        }
    }

    private fun showSmallModal(notificationComponentUIModel: NotificationUiModel) {
        // The result key "SHOW_SMALL_MODAL_KEY" matches the second listener in
        // observeModalResults.
        val notificationFragment = NotificationComponentFragment.newInstance(notificationComponentUIModel, "SHOW_SMALL_MODAL_KEY")
        activity?.supportFragmentManager?.showFragment(notificationFragment, activity, "NotificationComponentFragment_TAG", false)
    }

    private fun observeModalResults() {
        val supportFragmentManager = activity?.supportFragmentManager
        // Registered on the activity's manager because both modals are shown there; tying them to
        // viewLifecycleOwner removes them when this view is destroyed.
        supportFragmentManager?.setFragmentResultListener(
            "SHOW_BIG_MODAL",
            viewLifecycleOwner
        ) { requestKey, result ->
            dismissBigModal(requestKey, result)
        }

        supportFragmentManager?.setFragmentResultListener(
            "SHOW_SMALL_MODAL_KEY",
            viewLifecycleOwner
        ) { requestKey, result ->
            dismissSmallModal(requestKey, result)
        }
    }

    private fun dismissBigModal(requestKey: String, result: Bundle) {
        // Pops the top entry of the activity back stack; the request key and bundle are not read.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun dismissSmallModal(requestKey: String, result: Bundle) {
        // Pops back to and including the entry named with the notification's tag, removing the
        // small modal along with anything above it.
        activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun setupRetryView() {
        // Tapping the failed state's icon calls onIconClicked here.
        binding.failedStateComponent.listener = this
        binding.failedStateComponent.setup(
            FailedStateModel(
                LabelProvider.getLabel(CodeKey.RetryTitle.key),
                R.drawable.ic_retry
            )
        )
    }

}
