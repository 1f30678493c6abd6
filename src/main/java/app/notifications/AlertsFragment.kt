/*
 * Shows the user's saved alerts in a swipe-refreshable list and lets them select, delete, edit and
 * turn an alert into a search. AlertPresenter loads and changes the alerts and reports each
 * AlertState through onStateChanged, which renders it on the UI thread only while the view binding
 * exists. Selected ids live in AlertsViewModel.selectedAlertIds; toggling and deleting update that
 * list and tell the weakly held SearchCallback through onSearchVisibilityChanged. Tapping an alert
 * opens AlertSettingsFragment with this fragment passed in; onItemSelected and onPosition later
 * pop the modal or the editor and reload, and onRestored re-attaches the editor after recreation.
 * A pending alert held by the notification controller becomes a search query on resume and on
 * exit.
 */
package app.notifications

import alert.favorite.AlertPresenter
import favorites.alertController
import favorites.notificationController
import alert.favorite.AlertState
import alert.favorite.AlertView
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.alerts.AlertSettingsFragment
import app.alerts.listeners.AlertListener
import app.analytics2.BoSearchAlertsEvent
import app.analytics2.AlertFrequencyEvent
import app.analytics2.AlertSearchEvent
import app.base.NavigationFragment
import app.base.ViewModelFragment
import app.classified.category.SelectableValue
import app.classified.price.FormValue
import app.classified.price.toPropertyValue
import app.core.ServiceLocator
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import app.favorites.alerts.AlertsAdapter
import app.listener.PositionListener
import app.ui.binding2.FragmentFavoritePageBinding
import app.util.weakRef
import app.widgets.Refreshable
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import item.selection.SelectionListener
import keyed.codes.CodeKey
import notification.NotificationState

class AlertsFragment : ViewModelFragment<AlertPresenter, AlertsViewModel>(AlertsViewModel::class.java),
    AlertView, AlertListener, SelectionListener, SwipeRefreshLayout.OnRefreshListener, PositionListener, Refreshable {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window, so
     * late callbacks check _binding first, as onStateChanged does.
     */
    private var _binding: FragmentFavoritePageBinding? = null
    private val binding get() = _binding!!

    /**
     * Delegated to weakRef(); every use goes through ?., so a null listener just skips the
     * callback.
     */
    var listener: SearchCallback? by weakRef()

    /**
     * Removes every selected id through the presenter, then swaps in a new empty list instead of
     * clearing, so the list object passed to removeAlerts is left as it was; updateSelectionState
     * then reports false.
     */
    private fun deleteSelectedAlerts() {
        logicController.removeAlerts(viewModel.selectedAlertIds)
        viewModel.selectedAlertIds = ArrayList<Int>()

        updateSelectionState()
    }

    /**
     * Texts come from the translation repository; only the positive button deletes, and the
     * negative button has no handler, so it just dismisses the dialog.
     */
    fun showDeleteDialog() {
        val repository = ServiceLocator.authProvider.translationRepository
        val title = repository.translate(CodeKey.WarningTitle.key)
        val message = repository.translate(CodeKey.WarningMessage.key)
        val positive = repository.translate(CodeKey.WarningPositive.key)
        val negative = repository.translate(CodeKey.WarningNegative.key)
        val builder = AlertDialog.Builder(requireContext())

        builder.setTitle(title)

        builder.setMessage(message)

        builder.setPositiveButton(positive) { _, _ -> deleteSelectedAlerts() }

        builder.setNegativeButton(negative, null)

        // Create the alert dialog using alert dialog builder
        // Finally, display the alert dialog
        builder.create().show()
    }

    /**
     * POP_BACK_STACK_INCLUSIVE removes the "Modal" entry itself along with everything above it;
     * nothing runs when the fragment has no activity.
     */
    fun popModal() {
        activity?.supportFragmentManager?.popBackStack("Modal", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun attachListener(listener: SearchCallback) {
        this.listener = listener
    }

    /**
     * The presenter works over this fragment's view model and the alert controller taken from
     * ServiceLocator.
     */
    override fun createLogicController(viewModel: AlertsViewModel): AlertPresenter {
        return AlertPresenter(viewModel, app.core.ServiceLocator.services.alertController)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        _binding = FragmentFavoritePageBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * If the notification controller holds an alert, it becomes a search on each resume;
     * applyAlertFilters clears that state first, so the same alert is not applied twice.
     */
    override fun onResume() {
        super.onResume()
        if (ServiceLocator.services.notificationController.hasAlert()) {
            consumePendingAlert()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set before the first reload so the resulting state reaches
        // onStateChanged; this reload uses the presenter's default argument, unlike the
        // reloadAlerts(true) calls elsewhere.
        logicController.listener = this
        logicController.reloadAlerts()
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        binding.swipeRefresh.setOnRefreshListener(this)

        binding.favoriteRecyclerView.setContentDescription("rvAlerts")
        binding.swipeRefresh.setContentDescription("srAlerts")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Entering the page reloads the alerts, so one saved from a search shows.
     */
    override fun onEnter() {
        logicController.reloadAlerts(true)
    }

    /**
     * Rendering is posted with runOnUiThread; by the time it runs the view may be destroyed, so
     * isAdded and _binding are checked and a log line replaces the render. A null activity drops
     * the state.
     */
    override fun onStateChanged(controller: AlertPresenter, state: AlertState) {
        activity?.runOnUiThread {
            if (isAdded && _binding != null) {
                renderState(state)
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    /**
     * Loading changes nothing on screen; Failure only stops the spinner and keeps the old list.
     * Success sets a new layout manager, sends xitiParams to the tracker when both they and the
     * activity exist, stores the result in the view model and puts a new AlertsAdapter over its
     * alerts with this fragment as listener.
     */
    fun renderState(state: AlertState) {
        if (state is AlertState.Loading) return

        if (state is AlertState.Failure) {
            binding.swipeRefresh.isRefreshing = false
        } else if (state is AlertState.Success) {

            binding.favoriteRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            state.result.xitiParams?.let {
                activity?.let { a ->
                    ServiceLocator.services.tracker.track(BoSearchAlertsEvent(a, it))
                }
            }

            viewModel.alertResults = state.result

            binding.favoriteRecyclerView.adapter = AlertsAdapter(state.result.alerts, requireContext(), this)

            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Sends true while at least one id is selected and false otherwise, e.g. false right after
     * deleteSelectedAlerts empties the list.
     */
    fun updateSelectionState() {
        if (viewModel.selectedAlertIds.size > 0) {
            listener?.onSearchVisibilityChanged(true)
        } else {
            listener?.onSearchVisibilityChanged(false)
        }
    }

    /**
     * The alert is remembered so a later frequency pick in onItemSelected knows which alert to
     * change; the editor is wrapped in a NavigationFragment under the tag that onPosition pops and
     * onRestored looks up.
     */
    override fun onAlertClicked(alert: ModelAlert, position: Int) {
        viewModel.selectedAlert = alert

        val fragment = AlertSettingsFragment.newInstance(alert, position, this)
        val navigation = NavigationFragment.newInstance(fragment)
        activity?.supportFragmentManager?.showFragment(navigation, activity, "EditAlertFragment_TAG")
    }

    /**
     * Reloads without cache, then applies any pending notification alert as a search, the same
     * check onResume does.
     */
    override fun onExit() {
        logicController.reloadAlerts(true)
        if (ServiceLocator.services.notificationController.hasAlert()) {
            consumePendingAlert()
        }
    }

    /**
     * The spinner started by the swipe stops in renderState on either Success or Failure.
     */
    override fun onRefresh() {
        logicController.reloadAlerts(true)
    }

    /**
     * Always closes the editor opened by onAlertClicked; only a position of 0 or more also
     * reloads, e.g. -1 just pops while 3 pops and reloads.
     */
    override fun onPosition(position: Int) {
        activity?.supportFragmentManager?.popBackStack("EditAlertFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (position >= 0) {
            logicController.reloadAlerts(true)
        }
    }

    override fun onItemsSelected(items: List<SelectableValue>) {
        // do nothing
    }

    override fun refresh() {
        binding.favoriteRecyclerView.scrollToPosition(0)
    }

    /**
     * Only an AlertFrequency with a remembered alert changes anything: the presenter updates that
     * alert's frequency and the event is tracked. In every case the modal is popped and the whole
     * list is redrawn.
     */
    override fun onItemSelected(item: SelectableValue) {
        if (item is AlertFrequency) {
            viewModel.selectedAlert?.let {
                logicController.changeFrequency(it, item)

                ServiceLocator.services.tracker.track(AlertFrequencyEvent)
            }
        }

        popModal()
        binding.favoriteRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Returns true when there is no adapter, the list is empty, or the layout manager is not a
     * LinearLayoutManager. Otherwise it is true only when the first item is fully visible.
     */
    override fun isRefreshing(): Boolean {
        binding.favoriteRecyclerView.adapter?.let { adapter ->
            if (adapter.itemCount != 0) {
                val layoutManager = binding.favoriteRecyclerView.layoutManager
                val list = (layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: return true
                return list == 0
            }
        }
        return true
    }

    /**
     * Answers whether the id is already selected; the selection itself changes only in
     * onAlertToggled.
     */
    override fun onAlertLongPressed(id: Int): Boolean {
        return viewModel.selectedAlertIds.contains(id)
    }

    /**
     * Adding an id always reports true; removing reports true only if others remain, e.g. removing
     * 7 from [4, 7] leaves [4] and sends true, removing 4 from [4] sends false. remove(id) removes
     * by value, not by index.
     */
    override fun onAlertToggled(id: Int, position: Int) {
        var selected = true
        if (viewModel.selectedAlertIds.contains(id)) {
            viewModel.selectedAlertIds.remove(id)
            selected = !viewModel.selectedAlertIds.isEmpty()
        } else {
            viewModel.selectedAlertIds.add(id)
        }

        (binding.favoriteRecyclerView.adapter)?.notifyItemChanged(position)
        listener?.onSearchVisibilityChanged(selected)
    }

    /**
     * Each filter is paired with its form value, and filters whose toPropertyValue() is null are
     * skipped; a null list still yields a query with an empty filter map, which is tracked and
     * handed to the listener.
     */
    override fun onFiltersChanged(filters: List<ModelFilter>?) {

        val values = mutableMapOf<ModelFilter, FormValue>()
        filters?.let {
            for (filter in it) {
                val value = filter.toPropertyValue() ?: continue
                values[filter] = value
            }
        }
        val query = ModelSearchQuery().apply {
            setFilters(values)
        }

        ServiceLocator.services.tracker.track(AlertSearchEvent)
        listener?.onSearchQueryChanged(query)
    }

    /**
     * Only a NotificationState.AlertState with a non-null alert is acted on; any other state is
     * left in the controller.
     */
    private fun consumePendingAlert() {
        val notificationService = ServiceLocator.services.notificationController
        val pendingState = notificationService.getState()
        val alert = (pendingState as? NotificationState.AlertState)?.alert
        if (alert != null) {
            applyAlertFilters(alert)
        }
    }

    /**
     * The state is cleared before searching, so onResume and onExit cannot both apply the same
     * alert.
     */
    private fun applyAlertFilters(alert: ModelAlert) {
        ServiceLocator.services.notificationController.setState(null)
        onFiltersChanged(alert.filters)
    }

    /**
     * Finds the editor by its tag, unwraps NavigationFragment.rootFragment and sets this instance
     * as its listener; if any link is missing nothing changes.
     */
    override fun onRestored() {
        if (activity != null) {
            val manager = requireActivity().supportFragmentManager
            val fragment = manager.findFragmentByTagDeep("EditAlertFragment_TAG")
            val navigationFragment = fragment as? NavigationFragment
            val alertSettings = navigationFragment?.rootFragment as? AlertSettingsFragment
            alertSettings?.setListener(this)
        }
    }

    companion object {
        /**
         * Creates the fragment with its search callback already attached.
         */
        fun newInstance(listener: SearchCallback): AlertsFragment {
            val fragment = AlertsFragment()
            fragment.attachListener(listener)
            return fragment
        }
    }
}
