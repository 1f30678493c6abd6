package app.adview

import adslots.AdSlotType
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ad.ui.HeaderStyle
import app.alerts.listeners.DealerListener
import app.base.BaseScreenFragment
import app.base.ThemedToolbar
import app.catalog.LabelProvider
import app.classified.ClassifiedAdCallback
import app.classified.model.ClassifiedAd
import app.classified.model.ModelClassified2
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import com.mbdiffusion.machineryzone.R
import comparator2.ComparatorFragment
import eu.fenrifen.core.models.classified.ModelMyClassified
import keyed.codes.CodeKey
import kotlinx.coroutines.launch
import sections.DiffCalculator
import sections.FragmentDiffer

/**
 * The ad page: its view model holds the ad and the section lists, and each list is laid out as
 * section fragments (made by AdFragmentFactory) in the body and in the bottom bar.
 */
class AdViewFragment : BaseScreenFragment() {

    companion object {
        private const val ARG_CLASSIFIED = "AdViewFragment_CLASSIFIED"
        private const val ARG_HEADER = "AdViewFragment_HEADER"
        private const val ARG_HIDE_DEALER = "AdViewFragment_HIDE_DEALER"
        private const val ARG_FROM_MESSAGES = "AdViewFragment_FROM_MESSAGES"

        fun newInstance(
            classified: ClassifiedAd,
            header: HeaderStyle? = null,
            hideDealerButton: Boolean = false,
            fromMessages: Boolean = classified is ModelClassified2
        ): AdViewFragment = AdViewFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_CLASSIFIED, classified)
                putParcelable(ARG_HEADER, header)
                putBoolean(ARG_HIDE_DEALER, hideDealerButton)
                putBoolean(ARG_FROM_MESSAGES, fromMessages)
            }
        }

        /** One of the user's own ads: loaded as such and without the dealer button. */
        fun newInstanceMyAd(ad: ModelMyClassified): AdViewFragment =
            newInstance(ad, hideDealerButton = true)
    }

    private val classified: ClassifiedAd? get() = arguments?.getParcelable(ARG_CLASSIFIED)

    val viewModel: ClassifiedDetailViewModel by viewModels {
        ClassifiedDetailViewModel.ClassifiedDetailFactory(
            classified,
            arguments?.getBoolean(ARG_HIDE_DEALER) ?: false,
            arguments?.getBoolean(ARG_FROM_MESSAGES) ?: false,
            this
        )
    }

    var adFragmentListener: DealerListener? = null
        private set
    private var classifiedAdListener: ClassifiedAdCallback? = null
    private var mainSections: List<AdSlotType> = emptyList()
    private var bottomSections: List<AdSlotType> = emptyList()
    private var sectionsModel: Any? = null

    fun setAdFragmentListener(listener: DealerListener?) {
        adFragmentListener = listener
    }

    fun setClassifiedAdListener(listener: ClassifiedAdCallback?) {
        classifiedAdListener = listener
    }

    /** Loads the ad again; afterEdition shows the success message of an edited ad. */
    fun refresh(afterEdition: Boolean) {
        val id = viewModel.getClassified()?.classifiedAdId ?: return
        if (viewModel.isMyClassified) viewModel.loadMyClassified(id, afterEdition) else viewModel.loadClassified(id)
    }

    override fun getToolbarTitle(context: Context): String =
        (arguments?.getParcelable<HeaderStyle>(ARG_HEADER) as? HeaderStyle.Titled)?.title
            ?: viewModel.getClassified()?.slug.orEmpty()

    /** The toolbar's comparator action opens the comparison of the ads added to the comparator. */
    override fun createToolbar(context: Context): ThemedToolbar = super.createToolbar(context).apply {
        menu.add(LabelProvider.getLabel(CodeKey.ComparatorTitleKeys.key)).setOnMenuItemClickListener {
            parentListener?.showFragment(ComparatorFragment.create())
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ad_view_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sections restored with the view are already in place; the lists start from them.
        if (savedInstanceState != null) {
            viewModel.viewState.value.let { mainSections = it.mainSectionList; bottomSections = it.bottomSectionList }
        }
        viewModel.setInitialized(true)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collect { renderSections(it) }
        }
        viewModel.events.observe(viewLifecycleOwner) { event -> event.consume()?.let { onEvent(it) } }
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            when (val action = event.consume()) {
                is ClassifiedDetailEvent.ShowClassifiedEvent ->
                    parentListener?.showFragment(newInstance(action.classified, hideDealerButton = action.hideDealerButton))
                null -> {}
            }
        }
    }

    /**
     * The body's sections come first in the child fragments, the bottom bar's after them, so the
     * bottom diff's positions are shifted by the body's count.
     */
    private fun renderSections(state: SectionsState) {
        val ad = state.findAdViewUiModel() ?: return
        // A section takes the ad when it is made, so the loaded ad that follows a preview makes
        // them again.
        val model = (state as? SectionsState.SuccessState)?.model ?: (state as? SectionsState.PreviewState)?.model
        if (model !== sectionsModel) {
            if (sectionsModel != null) {
                childFragmentManager.beginTransaction().apply {
                    childFragmentManager.fragments.filter { it.id == R.id.adViewSections || it.id == R.id.adViewBottomSections }.forEach { remove(it) }
                }.commitNow()
                mainSections = emptyList()
                bottomSections = emptyList()
            }
            sectionsModel = model
        }
        if (state.mainSectionList != mainSections) {
            FragmentDiffer.applyDiff(DiffCalculator.diff(mainSections, state.mainSectionList, ad), R.id.adViewSections, childFragmentManager)
            childFragmentManager.executePendingTransactions()
            mainSections = state.mainSectionList
        }
        if (state.bottomSectionList != bottomSections) {
            val diff = DiffCalculator.diff(bottomSections, state.bottomSectionList, ad)
            val shifted = LinkedHashMap(diff.mapKeys { it.key + mainSections.size })
            FragmentDiffer.applyDiff(shifted, R.id.adViewBottomSections, childFragmentManager)
            childFragmentManager.executePendingTransactions()
            bottomSections = state.bottomSectionList
        }
    }

    private fun onEvent(event: ClassifiedEvent) {
        when (event) {
            is ClassifiedEvent.ShareAdEvent -> startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, event.adTitle)
                        .putExtra(Intent.EXTRA_TEXT, event.adUrl),
                    event.site
                )
            )
            is ClassifiedEvent.OpenIntentEvent -> startActivity(event.intent)
            is ClassifiedEvent.OpenShareEvent -> startActivity(event.intent)
            is ClassifiedEvent.OpenCallEvent -> startActivity(event.intent)
            is ClassifiedEvent.EditAdEvent ->
                classifiedAdListener?.openEditor(event.ad, event.editOptions, event.initialInsertionSection, true)
            // The host's refresh closes this page and reloads the list beneath (its close() leaves for "Post an ad").
            is ClassifiedEvent.CloseEvent, is ClassifiedEvent.CancelEvent -> classifiedAdListener?.refresh() ?: onCloseClicked()
            // Delete asks first; confirmed, the ad is deleted (the view model's removeFavorite sends the delete).
            is ClassifiedEvent.OpenItemEvent ->
                ConfirmDialogs.createConfirmDialog(requireContext(), { viewModel.removeFavorite(event.id) }, null, null).show()
            // Put online reloads this page, and the host's list of the user's ads beneath it.
            is ClassifiedEvent.RetryEvent -> { refresh(false); classifiedAdListener?.onMyAdChanged() }
            is ClassifiedEvent.RefreshEvent -> refresh(false)
            // A favourite changed here is told to the favourites list, and back to this page for its heart.
            is ClassifiedEvent.OpenCategoryEvent -> NotificationCenterProvider.notificationCenter.post(NotificationName.Favorites, event.id)
            else -> {}
        }
    }
}
