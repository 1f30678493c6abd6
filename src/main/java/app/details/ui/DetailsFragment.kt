/*
 * Shows the ad's details section, fills it from the shared view state, and turns its clicks into
 * help modals or opened links. startCollecting feeds sharedViewModel.viewState into render, which
 * maps the ad through a DetailsStateMapper and populates the bound view. It also feeds the
 * DetailsViewModel's actions into handleAction. Clicks reach the view model through the listener
 * callbacks, and the view model posts events back. Help appears as a small notification or a full
 * helper screen, and each is closed by a fragment result registered in observeModalResults.
 */
package app.details.ui

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.elvidex.MBDElviDexComponentListener
import app.elvidex.ElviDexUiModel
import app.adview.ClassifiedEvent
import app.adview.SectionsState
import app.base.NavigationFragment
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.details.DetailsModel
import app.extensions.showFragment
import app.extensions.startActivitySafely
import app.ui.binding2.AdViewSectionDetailsBinding
import app.ui.fields.FormViewFactory
import eu.fenrifen.core.models.parameters.HelperModalType
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.collectLatest
import components.NotificationComponentFragment
import components.NotificationUiModel
import sections.SectionFragment
import adslots.AdSlotType

internal class DetailsFragment : SectionFragment(), MBDElviDexComponentListener {
    private var _binding: AdViewSectionDetailsBinding? = null
    /**
     * Throws if read while no view exists, that is before onCreateView or after onDestroyView
     * clears _binding.
     */
    private val binding get() = _binding!!
    /**
     * Last model passed to the view; null when the resolved section is not a DetailsStateMapper.
     */
    private var detailsModel: DetailsModel? = null
    /**
     * One factory instance is reused for every populate call.
     */
    private val stateHelper = FormViewFactory()
    override val type: AdSlotType get() = AdSlotType.Detail

    /**
     * The factory runs on first access, so sharedViewModel.getClassified() is read then, not when the
     * fragment is built.
     */
    private val viewModel: DetailsViewModel by viewModels {
        DetailsViewModel.ViewModelFactory(sharedViewModel.getClassified(), this)
    }

    companion object {
        /**
         * Result keys the two modals report under; the same strings go to the helper source and
         * the notification fragment, so with a different string the listener would not fire and
         * the modal would stay open.
         */
        private const val SHOW_BIG_MODAL_KEY = "SHOW_BIG_MODAL_KEY"
        private const val SHOW_SMALL_MODAL_KEY = "SHOW_SMALL_MODAL_KEY"
        /**
         * Back-stack names; the notification one is later popped inclusively by this name when its
         * result arrives.
         */
        private const val HELPER_MODAL_KEY = "HELPER_MODAL_KEY"
        private const val NOTIFICATION_MODAL_KEY = "NotificationComponentFragment_TAG"
    }

    override fun onModelClicked(model: ElviDexUiModel) {
        viewModel.openLink(model)
    }

    override fun onInfoIconClicked(propertyId: Int) {
        viewModel.showPropertyModal(propertyId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdViewSectionDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the view; later reads of binding throw.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeModalResults()
        startCollecting()
    }

    /**
     * Every state maps and populates the same way; only SuccessState makes the view visible and
     * only PreviewState marks the model as preview, so the other states keep the section filled
     * but hidden.
     */
    private fun render(state: SectionsState) {
        when (state) {
            is SectionsState.EmptyState -> {
                view?.visibility = View.GONE

                // If the section for this ad is not a DetailsStateMapper, the safe cast gives
                // null, detailsModel becomes null and populate is skipped.
                detailsModel = (defaultSection.sectionFor(state.findAdViewUiModel(), type) as? DetailsStateMapper)?.toDetailsModel(state.findAdViewUiModel(), false)
                // Setting this fragment as listener routes onModelClicked and onInfoIconClicked to
                // it.
                binding.detailsSection.listener = this@DetailsFragment

                detailsModel?.run {
                    binding.detailsSection.populate(this, stateHelper)
                }
            }
            is SectionsState.PreviewState -> {
                view?.visibility = View.GONE

                detailsModel = (defaultSection.sectionFor(state.findAdViewUiModel(), type) as? DetailsStateMapper)?.toDetailsModel(state.findAdViewUiModel(), true)
                binding.detailsSection.listener = this@DetailsFragment

                detailsModel?.run {
                    binding.detailsSection.populate(this, stateHelper)
                }
            }
            is SectionsState.SuccessState -> {
                view?.visibility = View.VISIBLE

                detailsModel = (defaultSection.sectionFor(state.findAdViewUiModel(), type) as? DetailsStateMapper)?.toDetailsModel(state.findAdViewUiModel(), false)
                binding.detailsSection.listener = this@DetailsFragment

                detailsModel?.run {
                    binding.detailsSection.populate(this, stateHelper)
                }
            }
            is SectionsState.ErrorState -> {
                view?.visibility = View.GONE

                detailsModel = (defaultSection.sectionFor(state.findAdViewUiModel(), type) as? DetailsStateMapper)?.toDetailsModel(state.findAdViewUiModel(), false)
                binding.detailsSection.listener = this@DetailsFragment

                detailsModel?.run {
                    binding.detailsSection.populate(this, stateHelper)
                }
            }
        }
    }

    /**
     * Both listeners sit on the activity's fragment manager and are tied to viewLifecycleOwner, so
     * they are removed with this view; the big modal pops the top back-stack entry, while the
     * notification is popped by its name.
     */
    private fun observeModalResults() {
        // Close the helper modal once it reports a result
        activity?.supportFragmentManager?.setFragmentResultListener(
            SHOW_BIG_MODAL_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack()
        }

        // Close the notification once it reports a result
        activity?.supportFragmentManager?.setFragmentResultListener(
            SHOW_SMALL_MODAL_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack(NOTIFICATION_MODAL_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun startCollecting() {
        // View-state collection runs in the view's lifecycle scope, so it stops when the view is
        // destroyed and render is not called without a view.
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.viewState
                .collectLatest { state -> render(state) }
        }
        // Actions are collected in the fragment's own scope, and only a non-null consume() result
        // reaches handleAction.
        lifecycleScope.launch {
            viewModel.actions
                .collectLatest { oneshot ->
                    oneshot?.consume()
                        ?.let { event -> handleAction(event) }
                }
        }
    }

    /**
     * Only OpenCallEvent and ShowHelpEvent are acted on; other ClassifiedEvent types are ignored.
     */
    private fun handleAction(action: ClassifiedEvent) {
        when (action) {
            is ClassifiedEvent.OpenCallEvent -> activity?.startActivitySafely(action.intent)
            is ClassifiedEvent.ShowHelpEvent -> {
                // Small help becomes a notification with the field's help text and a labelled
                // title and button; any other type opens the helper screen named by helpName.
                if(action.helpType == HelperModalType.Small){
                    showSmallModal(NotificationUiModel(
                        null,
                        title = LabelProvider.getLabel(CodeKey.Code1700.key),
                        message = action.helpText,
                        button = LabelProvider.getLabel(CodeKey.Code1600.key),))
                }
                else
                {
                    // The helper source is given SHOW_BIG_MODAL_KEY, the key observeModalResults
                    // listens on to pop it.
                    val adSource = ServiceLocator.helperModal.createHelperSource(
                        action.helpName,
                        "detail",
                        SHOW_BIG_MODAL_KEY
                    )
                    // If the source has no ad view, nothing is shown and the method returns.
                    val helperFragment = NavigationFragment.newInstance(adSource.getAdView() ?: return)
                    activity?.supportFragmentManager?.run {
                        showFragment(
                            helperFragment,
                            activity,
                            HELPER_MODAL_KEY,
                            true
                        )
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Shown under NOTIFICATION_MODAL_KEY, the name the result listener later pops inclusively.
     */
    private fun showSmallModal(notificationUiModel: NotificationUiModel) {
        val notificationFragment =
            NotificationComponentFragment.newInstance(
                notificationUiModel,
                SHOW_SMALL_MODAL_KEY
            )
        activity?.supportFragmentManager?.run {
            showFragment(
                notificationFragment,
                activity,
                NOTIFICATION_MODAL_KEY,
                false
            )
        }
    }
}
