/*
 * Shows a list of classifieds from the ad view state in an MBD component and opens the detail
 * screen of one that is picked. States from the shared view model's viewState flow go through
 * renderState to the component. A click in the component goes to the view model, and the view
 * model's navigation events come back through dispatchAction to openClassifiedDetail. The binding
 * exists only between onCreateView and onDestroyView, and every binding use relies on that window.
 */
package calmeno

import kotlinx.coroutines.launch
import sections.SectionFragment
import adslots.AdSlotType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.adview.AdViewFragment
import app.adview.ClassifiedDetailEvent
import app.adview.SectionsState
import app.base.BaseScreenFragment
import app.classified.model.ClassifiedAd
import app.core.ServiceLocator
import app.featuretoggles.FeatureKey
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import app.ui.binding2.AdViewSectionCalmeNoBinding
import com.bumptech.glide.Glide
import eu.fenrifen.core.models.classified.ModelRelatedClassified
import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent
import kotlinx.coroutines.flow.collectLatest

class CalmeNoSectionFragment : SectionFragment(), MBDCalmeNoSectionComponent.Listener {

    private var binding: AdViewSectionCalmeNoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when binding is null.
     */
    private val requireBinding get() = binding!!
    /**
     * Created on first render and reused for every later one, tied to this fragment's lifecycle.
     */
    private val glideManager by lazy { Glide.with(this) }

    /**
     * Also the key passed to sectionFor, which picks this slot's section out of the ad view model.
     */
    override val type: AdSlotType
        get() = AdSlotType.RELATED_ADS

    /**
     * The detail screen opens only when the parent is a BaseScreenFragment. The viewed
     * notification is still posted whenever the ad id (classifiedAdId) is present.
     */
    private fun openClassifiedDetail(classified: ClassifiedAd, hideDealerButton: Boolean) {
        AdViewFragment.newInstance(
            classified = classified,
            hideDealerButton = hideDealerButton,
        ).also { fragment ->
            val baseScreenFragment = parentFragment as? BaseScreenFragment ?: return@also
            // The tag joins a fixed prefix with the ad id, so each ad gets its own tag.
            baseScreenFragment.parentListener?.showFragmentInContainer(fragment, "AdViewCalmeNoSection_AD_VIEW_KEY" + classified.classifiedAdId)
        }
        classified.classifiedAdId?.let { adId ->
            NotificationCenterProvider.notificationCenter.post(NotificationName.Viewed, adId)
        }
    }

    private fun dispatchAction(action: ClassifiedDetailEvent) {
        // Only ShowClassifiedEvent is handled; every other event is ignored here.
        when (action) {
            is ClassifiedDetailEvent.ShowClassifiedEvent -> {
                openClassifiedDetail(action.classified, action.hideDealerButton)
            }

            else -> {}
        }
    }

    private fun renderState(state: SectionsState) {
        val state = state as? SectionsState.SuccessState
        if (state != null) {
            val adViewUiModel = state.findAdViewUiModel()
            if (adViewUiModel != null) {
                // If the ad view model is missing or the section is not a CalmeNoState, nothing
                // changes and the last shown content stays.
                val section = (defaultSection.sectionFor(adViewUiModel, type) as? CalmeNoState)
                if (section != null) {
                    requireBinding.calmeNoComponent.setCalmeNo(section.toViewState(), glideManager)
                    // Data is set even when hidden; the component shows only when the
                    // AdViewCalmeNo toggle is on and the list is non-empty, so a toggle that is on
                    // with zero classifieds gives GONE.
                    requireBinding.calmeNoComponent.setVisibility(
                        if (ServiceLocator.featureToggles.isEnabled(FeatureKey.AdViewCalmeNo) && section.calmeNo?.classifieds?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    )
                }

            }
        } else {
            // Any state other than success, such as loading or error, hides the component.
            requireBinding.calmeNoComponent.setVisibility(View.GONE)
        }
    }

    private fun registerListener() {
        requireBinding.calmeNoComponent.setListener(this)
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a render still running when a newer state arrives, and
            // collection ends with the view lifecycle.
            sharedViewModel.viewState.collectLatest { viewState ->
                renderState(viewState)
            }
        }
        // Only events returned by consume() are dispatched; a null event or a null consume()
        // result does nothing.
        sharedViewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            event?.consume()?.let { event -> dispatchAction(event) }
        }
    }

    override fun onClassifiedClick(classified: ModelRelatedClassified) {
        // The click does not navigate directly; the view model decides and answers through
        // navigationEvents.
        sharedViewModel.onRelatedClassifiedClick(classified)
    }

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = AdViewSectionCalmeNoBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the view it holds is not kept after the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need the binding set in onCreateView, so they must run after it.
        observeState()
        registerListener()
    }


}
