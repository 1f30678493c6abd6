/*
 * Shows a list of filter parameters, lets the user edit them through a ParameterSelector, and
 * hands the chosen values to a weakly held listener when the search button is pressed. On first
 * creation the filters and tab given to newInstance are copied into FilterViewModel, which
 * outlives recreation; a recreated view instead restores the selected parameter from it. ViewModel
 * state and dialog events are observed on the view lifecycle, and a Completed state reloads the
 * selector and redraws the list. Location filtering goes through a lazily built
 * FilterSearchPresenter, and a "neverAskAgainClicked" preference decides between asking again and
 * showing a settings dialog.
 */
package app.filters

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.XitiPages
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.util.weakRef
import app.extensions.showFragment
import app.filters.databinding.FragmentFiltersBinding
import app.location.LocationServiceFactory
import components.NotificationComponentFragment
import components.NotificationUiModel
import app.parameters.ParameterEditorView
import app.parameters.ParameterSelector
import app.widgets.Transition
import app.ui.fields.FormViewFactory
import ads.model.AdsTab
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.parameters.HelperModalType
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.collectLatest
import permissions.ActivityPermissionRequester
import permissions.PendingPermissionDispatcher
import permissions.PermissionDispatcher

/**
 * Acts both as the view driven by ParameterSelector and FilterSearchPresenter and as the screen
 * that reports results upward through the weak listener.
 */
internal class FiltersFragment : BaseScreenFragment(), app.search3.FilterListener, ParameterEditorView, FilterParameterAdapter.OnItemClickListener, ActivityPermissionRequester, Observer<Transition<SearchState>>, SearchListener {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentFiltersBinding? = null
    private val binding get() = _binding!!

    /**
     * Plain fields, not stored in arguments, so a system-recreated instance starts with null here;
     * onViewCreated reads them only when savedInstanceState is null.
     */
    private var filterType: AdsTab? = null

    private var filters: List<ModelFilter>? = null

    /**
     * The JVM name keeps the generated property setter from clashing with the setListener override
     * below. Being weakly held, the listener may read as null, so every call goes through ?..
     */
    @set:JvmName("setListenerRef")
    private var listener by weakRef<app.search3.SearchListener?>()

    /**
     * Dialog shown for the latest ShowDialog event, kept so the next event or onDestroyView can
     * dismiss it first.
     */
    private var dialog: AlertDialog? = null

    /**
     * Built lazily on first access, so it must not be touched before the fragment has a context;
     * the factory gets the "neverAskAgainClicked" preferences file and this fragment.
     */
    private val viewModel: FilterViewModel by viewModels {
        FilterViewModel.FilterViewModelFactory(
            requireContext().getSharedPreferences("neverAskAgainClicked", Context.MODE_PRIVATE),
            this
        )
    }

    companion object {
        fun newInstance(filters: List<ModelFilter>?, type: AdsTab): FiltersFragment {
            val filtersFragment = FiltersFragment()
            filtersFragment.setFilters(filters, type)
            return filtersFragment
        }
    }

    fun setFilters(filters: List<ModelFilter>?, type: AdsTab) {
        this.filters = filters
        this.filterType = type
    }

    /**
     * Deferred because building the presenter needs requireContext(); it is first created by
     * permissionsHelper.reset() in onViewCreated or by whichever callback uses it first.
     */
    private val permissionsHelperLazy = lazy {
        FilterSearchPresenter(viewModel, this,  LocationServiceFactory.createLocationService(requireContext()))
    }

    private val permissionsHelper: FilterSearchController by permissionsHelperLazy

    /**
     * Receives every permission result forwarded at the end of onRequestPermissionsResult.
     */
    private val permissionsDelegate: PermissionDispatcher = PendingPermissionDispatcher(this)

    private val formViewFactory = FormViewFactory()

    private val parameterSelector = ParameterSelector()

    private lateinit var filtersAdapter: FilterParameterAdapter

    /**
     * Feeds the selector the ViewModel's filters and value map, then attaches this fragment as its
     * view; handleState repeats both after a reset.
     */
    private fun setupSelection() {
        parameterSelector.setData(viewModel.filters, viewModel.filterValues)
        parameterSelector.setView(this@FiltersFragment)
    }

    /**
     * Returns parentFragmentManager, the manager this fragment is attached to.
     */
    override fun getHostFragmentManager(): FragmentManager? = parentFragmentManager

    /**
     * Only the state the transition ends in matters here.
     */
    override fun onChanged(it: Transition<SearchState>) {
        it.current.let {
            handleState(it)
        }
    }

    override fun dismissLoading() {
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    /**
     * Failure and any other state are ignored; Completed clears the selector, rebinds it to the
     * ViewModel's current data and redraws every row.
     */
    fun handleState(state: SearchState) {
        when (state) {
            is SearchState.Failure -> {

            }
            is SearchState.Completed -> {
                parameterSelector.reset()
                setupSelection()
                clearSelection()
            }
        }
    }

    /**
     * Both the button and cancelling only emit a dismiss through the ViewModel; observeState then
     * dismisses the dialog and clears the dialog field.
     */
    private fun createDialog(title: String, message: String, positiveButton: String): AlertDialog {
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ ->
                viewModel.emitDismiss()
            }
            .setOnCancelListener {
                viewModel.emitDismiss()
            }
        return alertDialog.create()
    }

    /**
     * true is used when the permission is held but the location service is off, opening the system
     * location settings; false is used after a permanent denial, opening this app's details page.
     * The dialog cannot be cancelled by back or outside taps, only by the negative button, and
     * "%site%" in the message is replaced by the application's display name.
     */
    private fun showPermissionDialog(goToDeviceGeneralSettings: Boolean) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(
            ServiceLocator.repos.translations.resolve(CodeKey.Code408.key)
        )
            .setMessage(
                ServiceLocator.repos.translations.resolve(CodeKey.SitePermissionMessage.key)
                    .replace("%site%", ServiceLocator.services.config.applicationType.displayName)
            )
            .setCancelable(false)
            .setPositiveButton(
                ServiceLocator.repos.translations.resolve(CodeKey.SettingsButtonValue.key)
            ) { _, _ ->
                if (goToDeviceGeneralSettings) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                } else {
                    context?.let {
                        startActivity(Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", it.packageName, null)
                        ))
                    }
                }
            }.setNegativeButton(
                ServiceLocator.repos.translations.resolve(CodeKey.CancelButtonValue.key)
            ) { dialog, _ ->
                dialog.cancel()
            }

        val alert = builder.create()
        alert.show()
    }

    /**
     * Must run after setupSelection, since the adapter reads its rows from parameterSelector.
     */
    private fun setupRecycler() {
        filtersAdapter = FilterParameterAdapter(
            parameterSelector,
            formViewFactory,
            this
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = filtersAdapter
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(55, requireContext()))
    }

    /**
     * Reattaches this fragment to the selector before letting it restore its own fragment state.
     */
    override fun onRestored() {
        parameterSelector.setView(this@FiltersFragment)
        parameterSelector.restoreFragment(activity)
    }

    override fun selectParameter(parameter: ParameterItem2) {
        viewModel.selectedFilter = parameter
    }

    override fun clearSelection() {
        filtersAdapter.notifyDataSetChanged()
    }

    override fun reset() {
        listener?.onResetRequested()
    }

    /**
     * The position indexes the selector's parameter list. The selection is stored in the ViewModel
     * so a recreated view can restore it, and the picker opens only if the host is an
     * AppCompatActivity.
     */
    override fun onItemClick(position: Int) {
        val parameter: ParameterItem2 = parameterSelector.getParameters()[position]
        viewModel.selectedFilter = parameter
        (activity as? AppCompatActivity)?.let {
            parameterSelector.openSelection(
                it,
                parameter
            )
        }
    }

    /**
     * Only scrolls to the position; removing the value is left to the selector and adapter.
     */
    override fun removeItemAt(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFiltersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setListener(listener: app.search3.SearchListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First creation copies the factory-supplied filters into the ViewModel and resets the
        // presenter; after recreation those fields are empty, so only the selected parameter is
        // restored.
        if (savedInstanceState == null) {
            viewModel.filters = filters
            viewModel.pendingSearch = filterType
            viewModel.filterValues = parameterSelector.getValues()
            permissionsHelper.reset()
        } else {
            parameterSelector.setSelectedParameter(viewModel.selectedFilter)
        }
        setupSelection()
        binding.searchButton.text =
            ServiceLocator.repos.translations.resolve(CodeKey.SearchStrings.key)

        // Each tab is tracked as its own page before validation, so a search attempt is tracked
        // even when validation fails; values reach the listener only if the selection validates.
        binding.searchButton.setOnClickListener {
            when (viewModel.pendingSearch) {
                AdsTab.Ads -> {
                    ServiceLocator.services.tracker.track(XitiPages.searchAdFilters())
                }
                AdsTab.Dealers -> {
                    ServiceLocator.services.tracker.track(XitiPages.searchDirectoryList())
                }
                AdsTab.DealerAds -> {
                    ServiceLocator.services.tracker.track(XitiPages.searchDirectoryDetail())
                }
                AdsTab.MyAds -> {
                    ServiceLocator.services.tracker.track(XitiPages.searchBoList())
                }
                AdsTab.Messages -> {
                    ServiceLocator.services.tracker.track(XitiPages.searchBoMessages())
                }
                else -> {

                }
            }
            if (parameterSelector.validateSelection()) {
                val values = parameterSelector.getValues()
                listener?.onFiltersApplied(values)
            }
        }
        observeState()
        setupRecycler()
        registerResultListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 11 is the request code used by both requestPermissions calls in this fragment. Example:
        // the user denies and ticks "don't ask again", so the rationale check returns false and
        // true is saved; the next isMultiSelectMode call then shows the app-settings dialog
        // instead of requesting.
        if (requestCode == 11) {
            // Remember whether the user refused the permission for good
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.saveBoolean("neverAskAgainClicked", false)
            } else {
                // Only the first result and the first required permission are checked.
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionsHelper.getRequiredPermissions()[0])) {
                    viewModel.saveBoolean("neverAskAgainClicked", false)
                } else {
                    viewModel.saveBoolean("neverAskAgainClicked", true)
                }
            }
        }
        // Forwarded for every request code, not only 11.
        permissionsDelegate.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    /**
     * Clearing the binding drops view references, and dismissing the dialog keeps its window from
     * outliving the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Returns true only when there is a view, the location permissions are held and the location
     * service is available. Every other path returns false, after showing a dialog or starting a
     * permission request.
     */
    override fun isMultiSelectMode(): Boolean {
        view?.let { view ->
            if (permissionsHelper.hasLocationPermissions(view.context)) {
                // Holding the permission clears any earlier permanent-denial flag.
                viewModel.saveBoolean("neverAskAgainClicked", false)
                return if (permissionsHelper.isServiceAvailable(view.context)) {
                    true
                } else {
                    showPermissionDialog(true)
                    false
                }
            } else {
                // After a permanent denial the system would not prompt again, so the user is sent
                // to app settings instead.
                return if (viewModel.getBoolean("neverAskAgainClicked", false)) {
                    showPermissionDialog(false)
                    false
                } else {
                    requestPermissions(permissionsHelper.getRequiredPermissions(), 11)
                    false
                }
            }
        }
        return false
    }

    override fun requestLocationPermissions(necessaryPermissions: Array<String>) {
        requestPermissions(necessaryPermissions, 11)
    }

    /**
     * A null value, or a missing value map, removes the item's entry; if the map is null the
     * removal does nothing.
     */
    override fun updateParameter(newValue: FormValue?, item: ParameterItem2) {
        val currentValues = viewModel.filterValues

        if (newValue != null && currentValues != null) {
            currentValues[item] = newValue
        } else {
            viewModel.filterValues?.remove(item)
        }

        // Only a ModelFilter whose identifier is the GEOLOC code triggers a location search. The
        // cast checks only that the values map is a LinkedHashMap, since its type arguments are
        // not checked at runtime; any other map type skips the search.
        if ((item as? ModelFilter)?.identifier == ModelFilter.IdType.GEOLOC.code) {
            val selectedItems = parameterSelector.getValues() as? LinkedHashMap<ModelFilter, FormValue>

            if (selectedItems != null) {
                val currentContext = context

                if (currentContext != null) {
                    permissionsHelper.search(
                        currentContext,
                        permissionsDelegate,
                        selectedItems
                    )
                }
            }
        }
    }

    override fun getSelf(): BaseScreenFragment {
        return this
    }

    /**
     * Loading results are handled entirely by the presenter.
     */
    override fun onFiltersLoaded(filters: List<ModelFilter>?, error: Error?) {
        permissionsHelper.onFiltersLoaded(filters, error)
    }

    override fun showHelp(helpType: HelperModalType, helpText: String, helpName: String) {

        // Small help is shown as a notification fragment; other help types open a navigation
        // fragment built from the helper source.
        if (helpType == HelperModalType.Small) {
            val message = NotificationUiModel(
                null,
                ServiceLocator.repos.translations.resolve(CodeKey.HelpTitleValue.key),
                helpText,
                ServiceLocator.repos.translations.resolve(CodeKey.Code1600.key)
            )
            showSmallModal(message)
        } else {
            val modalContent = ServiceLocator.helperModal.createHelperSource(helpName, "detail", "SHOW_BIG_MODAL")

            // If the helper source yields no view, the method returns without showing anything.
            val modalFragment = NavigationFragment.newInstance(
                modalContent.getAdView() ?: return
            )
            activity?.supportFragmentManager?.showFragment(modalFragment, activity, "HELPER_MODAL_KEY", true)
        }

    }

    /**
     * The back-stack tag here is the one the small-modal result listener later pops inclusively.
     */
    private fun showSmallModal(notificationComponentUIModel: NotificationUiModel?) {
        val notificationComponentFragment = NotificationComponentFragment.newInstance(notificationComponentUIModel, "SHOW_SMALL_MODAL_KEY")
        activity?.supportFragmentManager?.showFragment(notificationComponentFragment, activity, "NotificationComponentFragment_TAG", false)
    }

    override fun getToolbarActionBar(): AppCompatActivity? {
        return activity as? AppCompatActivity
    }

    /**
     * Keys match those given to the helper source and NotificationComponentFragment. Tied to
     * viewLifecycleOwner, so the listeners go away with the view. A big-modal result pops the top
     * entry; a small-modal result pops back to and including the notification fragment's entry.
     */
    private fun registerResultListeners() {
        activity?.supportFragmentManager?.let {
            it.setFragmentResultListener("SHOW_BIG_MODAL", viewLifecycleOwner) { _, _ ->
                activity?.supportFragmentManager?.popBackStackImmediate()
            }

            it.setFragmentResultListener("SHOW_SMALL_MODAL_KEY", viewLifecycleOwner) { _, _ ->
                activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    override fun submitQuery(modelSearchQuery: ModelSearchQuery) {
        listener?.onSearch(modelSearchQuery)
    }

    /**
     * Collection runs only while the view is at least started; collectLatest cancels a pending
     * handler when a newer event arrives, though these handlers do not suspend.
     */
    private fun observeState() {
        viewModel.state.observe(viewLifecycleOwner, this)

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collectLatest { event ->
                when (event) {
                    is FilterViewModel.DialogEvent.ShowDialog -> {
                        // Any dialog still showing is closed first, so at most one ShowDialog
                        // dialog is visible.
                        dialog?.dismiss()
                        dialog = createDialog(
                            event.title,
                            event.message,
                            event.positiveButton
                        )
                        dialog?.show()
                    }
                    FilterViewModel.DialogEvent.Dismiss -> {
                        dialog?.dismiss()
                        dialog = null
                    }
                }
            }
        }
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        // Adds a reset action whose click tracks a per-tab reset page, with no tracking for MyAds,
        // Messages or null, then cancels the presenter; returning true marks the click as handled.
        val item: MenuItem? = toolbar.menu.add(ServiceLocator.repos.translations.resolve(CodeKey.ParameterStringKeys.key))
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        item?.setOnMenuItemClickListener {
            when (viewModel.pendingSearch) {
                AdsTab.Ads -> { ServiceLocator.services.tracker.track(XitiPages.resetAdFilters()) }
                AdsTab.Dealers -> { ServiceLocator.services.tracker.track(XitiPages.resetDirectoryList()) }
                AdsTab.DealerAds -> { ServiceLocator.services.tracker.track(XitiPages.resetDirectoryDetail()) }
                AdsTab.MyAds -> {}
                AdsTab.Messages -> {}
                null -> {}
            }
            permissionsHelper.cancel()
            return@setOnMenuItemClickListener true
        }
        return toolbar
    }


    /**
     * The title is resolved from translations each time the toolbar is built.
     */
    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.repos.translations.resolve(CodeKey.FiltersTitleValue.key)
    }

}
