/*
 * Shows one ad section by observing the shared view model's state while the view is at least
 * STARTED. For preview and success states that carry a model, it replaces the child in
 * titleContainer with a fragment that AdFragmentFactory builds for the ad's display type. Empty,
 * error and null states leave the current child in place. Links chosen inside that child come back
 * through onUrlSelected and open with an intent the shared view model builds.
 */
package app.ads.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.adview.SectionsState
import app.classified3.UrlListener
import app.classifieds.ui.AdFragmentFactory
import sections.SectionFragment
import adslots.AdSlotType
import app.ui.binding2.AdViewSectionTitleBinding
import com.mbdiffusion.machineryzone.R
import app.classified.model.ClassifiedAd
import eu.fenrifen.mbd.backend.models.AdDisplayType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AdFragment : SectionFragment(), UrlListener {

    private var binding: AdViewSectionTitleBinding? = null
    private val adFactory by lazy { AdFragmentFactory() }

    private fun showAdFragment(adType: ClassifiedAd, isPreview: Boolean): Fragment {
        val adDisplayType = AdDisplayType.fromClassified(adType)
        // isPreview is true only when called for PreviewState; this fragment is passed as the
        // UrlListener.
        return adFactory.createAdFragment(adType, adDisplayType, sharedViewModel.isLoggedIn, isPreview, this)
    }

    private fun getBinding(): AdViewSectionTitleBinding = binding!!

    override val type: AdSlotType get() = AdSlotType.DEFAULT

    private fun handleState(state: SectionsState?) {
        when (state) {
            is SectionsState.EmptyState -> {
            }

            is SectionsState.PreviewState -> {
                // A state with a null model leaves the current child fragment unchanged.
                state.model?.let { ad ->
                    childFragmentManager
                            .beginTransaction()
                            .replace(R.id.titleContainer, showAdFragment(ad, true))
                            .commit()
                }
            }

            is SectionsState.SuccessState -> {
                state.model?.let { ad ->
                    childFragmentManager
                            .beginTransaction()
                            .replace(R.id.titleContainer, showAdFragment(ad, false))
                            .commit()
                }
            }

            is SectionsState.ErrorState -> {
            }

            null -> Unit
        }
    }

    private fun observeState() {
        // Scoped to the view lifecycle, so the coroutine is cancelled when the view is destroyed
        // and no transaction runs after binding is set to null.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels handling of an older state when a newer one arrives, but
                // handleState does not suspend, so each call runs to completion.
                sharedViewModel.viewState.collectLatest { state ->
                    handleState(state)
                }
            }
        }
    }

    override fun onUrlSelected(url: String) {
        startActivity(sharedViewModel.createViewIntent(url))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = AdViewSectionTitleBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here because viewLifecycleOwner is available only once the view
        // exists.
        observeState()
    }

}
