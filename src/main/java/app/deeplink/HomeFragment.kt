/*
 * Shows the home tab. onViewCreated builds a HomePresenter over the DeepLinkViewModel, wires the
 * search button, renders each state that pendingLinks publishes, and then asks the presenter to
 * load the home content. A ContentState fills four horizontal lists, while location and error
 * states leave the screen as it is. onResume shows a pending home deep link as a modal and then
 * consumes it. Rubric taps and the search button both open SearchFragment through the parent
 * listener, and tapping another app launches it, or opens its store page when it has no launch
 * intent.
 */
package app.deeplink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreenFragment
import app.classified.category.Coordinates
import app.classifieds.AppItem
import app.extensions.showFragment
import app.home.HomePresenter
import app.home.ScrollTarget
import app.home.SpacingDecoration
import app.listeners.HomeViewListener
import app.ui.binding2.HomeMasterBinding
import app.search.SearchFragment
import app.ui.RateDialogs
import eu.fenrifen.core.models.ModelRubric
import components.NotificationComponentFragment
import eu.fenrifen.core.models.ModelSearchQuery
import home.ApplicationsAdapter
import home.OnApplicationClickListener
import home.RubricsAdapter
import home.TopRubricsAdapter

/**
 * The home tab: the top and latest rubrics, all rubrics, the other apps, and the way into search.
 */
class HomeFragment : BaseScreenFragment(), HomeViewListener, OnApplicationClickListener {

    /**
     * These are the states render accepts; only ContentState changes the view, and its null
     * otherApps is treated as an empty list.
     */
    sealed class ViewState {
        class ContentState(
            val mostRubrics: List<ModelRubric>,
            val latestRubrics: List<ModelRubric>,
            val allRubrics: List<ModelRubric>,
            val otherApps: List<AppItem>?
        ) : ViewState()

        class LocationState(val location: Coordinates) : ViewState()
        class ErrorState(val error: Error?) : ViewState()
    }

    /**
     * viewModels() scopes the view model to this fragment, so it outlives view recreation while
     * presenter and binding are rebuilt for each view.
     */
    private val viewModel: DeepLinkViewModel by viewModels()
    private var presenter: HomePresenter? = null
    /**
     * Set in onCreateView and cleared in onDestroyView, so a render that arrives with no view
     * finds null and returns.
     */
    private var binding: HomeMasterBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        HomeMasterBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made for each view and kept in the field so that render and
        // onApplicationSelected can reach it.
        val presenter = HomePresenter(viewModel, this).also { presenter = it }
        binding?.searchButton?.setOnClickListener { openSearch(ModelSearchQuery()) }
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, which
        // matches the binding's lifetime.
        viewModel.pendingLinks.observe(viewLifecycleOwner) { state -> render(state) }
        presenter.loadHome()
    }

    override fun onResume() {
        super.onResume()
        // A link that asked for the home screen (the account activation's outcome) is shown once,
        // as a small modal that its button closes, then consumed.
        if (viewModel.hasHomeDeepLink()) {
            val modal = NotificationComponentFragment.newInstance(viewModel.getHomeDestination()?.model, "HomeFragment_NOTIFICATION_REQUEST_KEY")
            val manager = requireActivity().supportFragmentManager
            // The modal's result pops it, together with everything above it, by its back-stack
            // tag.
            manager.setFragmentResultListener("HomeFragment_NOTIFICATION_REQUEST_KEY", this) { _, _ ->
                manager.popBackStack("NotificationComponentFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            manager.showFragment(modal, activity, "NotificationComponentFragment_TAG", false)
            // Cleared right after the modal is shown, so the next onResume does not show it again.
            viewModel.clearDeepLink()
        }
    }

    private fun render(state: ViewState) {
        val binding = binding ?: return
        when (state) {
            is ViewState.ContentState -> {
                binding.topRubriquesRecyclerView.let {
                    it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                    it.adapter = TopRubricsAdapter(state.mostRubrics, this, ScrollTarget.Top)
                }
                binding.rubriquesMomentRecyclerView.let {
                    it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                    it.adapter = TopRubricsAdapter(state.latestRubrics, this, ScrollTarget.Moment)
                }
                binding.rubricsRecyclerView.let {
                    it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                    it.adapter = RubricsAdapter(state.allRubrics, this)
                }
                binding.ourApplicationsRecyclerView.let {
                    it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                    // Decorations pile up if they are added on every render; the count check adds
                    // the spacing only once to each RecyclerView.
                    if (it.itemDecorationCount == 0) it.addItemDecoration(SpacingDecoration(it.context))
                    // The presenter turns otherApps (null counts as empty) into items; with no
                    // presenter yet, the list is empty.
                    it.adapter = ApplicationsAdapter(
                        presenter?.toRubricItems(state.otherApps.orEmpty(), it.context).orEmpty(), this
                    )
                }
            }
            is ViewState.LocationState, is ViewState.ErrorState -> Unit
        }
    }

    /**
     * Falls back to the screen width while the fragment has no view or its view is not yet laid
     * out (width 0).
     */
    override fun getAvailableWidth(adapter: RecyclerView.Adapter<*>): Int =
        view?.width?.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels

    /**
     * rubricId is not used; the search query is built from the rubric alone.
     */
    override fun openRubric(rubric: ModelRubric, rubricId: Int) {
        openSearch(ModelSearchQuery(rubric))
    }

    override fun openSearch(query: ModelSearchQuery) {
        parentListener?.showFragment(SearchFragment.newInstance(query))
    }

    /**
     * Uses request code 0, and the answer comes back through the fragment's permission-result
     * callback.
     */
    override fun requestPermissions(necessaryPermissions: Array<String>) {
        requestPermissions(necessaryPermissions, 0)
    }

    override fun onApplicationSelected(position: Int) {
        // Returns without action when no presenter exists or the fragment has no context.
        val app = presenter?.getAppAt(position) ?: return
        val context = context ?: return
        // A package with no launch intent opens its store page instead.
        context.packageManager.getLaunchIntentForPackage(app.packageName)?.let { startActivity(it) }
            ?: RateDialogs.openStore(requireActivity(), app.packageName)
    }
}
