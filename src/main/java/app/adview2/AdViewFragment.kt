/*
 * Shows one banner ad, of the format chosen when the fragment is created, in the container of its
 * inflated layout. newInstance stores the format in the arguments, and publicityType reads it back
 * lazily. Once the view exists, observeAd collects sharedViewModel.viewState. Each state clears
 * the container and, on success, picks the leaderboard or pave server format for showAd. showAd
 * loads the banner and attaches it on the UI thread only while the fragment is added and the
 * binding set in onCreateView is still non-null.
 */
package app.adview2

import kotlinx.coroutines.launch
import ads2.BannerLoader
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ad.ui.AdFormat
import app.adview.SectionsState
import app.ui.binding2.PublicityAdSectionBinding
import eu.fenrifen.core.models.ModelAdServerFormat
import kotlinx.coroutines.flow.collect
import sections.SectionFragment
import adslots.AdSlotType

class AdViewFragment : SectionFragment() {

    companion object {
        fun newInstance(type: AdFormat): AdViewFragment {
            val fragment = AdViewFragment()
            val bundle = Bundle()
            // This key must match the one publicityType reads.
            bundle.putSerializable("AD_VIEW_PUBLICITY_TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: PublicityAdSectionBinding? = null

    private val publicityType: AdFormat by lazy {
        // If the arguments are missing or the value is not an AdFormat, the fragment falls back to
        // Leaderboard.
        arguments?.getSerializable("AD_VIEW_PUBLICITY_TYPE").takeIf { it is AdFormat } as? AdFormat?
            ?: AdFormat.Leaderboard
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private fun getBinding() = binding!!

    private fun showAd(adServerFormat: ModelAdServerFormat) {
        // Each call creates a new loader, and the callback reads the ad view from that same
        // instance.
        val bannerAdLoader = BannerLoader()
        context?.let {
            bannerAdLoader.loadBanner(adServerFormat, it) {
                // The fragment may have been detached, or its view destroyed, while the banner
                // loaded, so both conditions are checked before touching views.
                activity?.runOnUiThread {
                    if (isAdded && binding != null) {

                        bannerAdLoader.adView?.let { adView ->
                            val parent = adView.parent
                            (parent as? ViewGroup)?.removeAllViews()

                            getBinding().container.addView(adView)

                            // The fade-in runs only when the container was not already visible.
                            if (getBinding().container.visibility != View.VISIBLE) {
                                getBinding().container.visibility = View.VISIBLE
                                getBinding().container.animate()?.alpha(1F)?.setDuration(200)
                            }

                        } ?: run {
                            // The load finished without a view, so the slot is hidden.
                            getBinding().container.visibility = View.GONE
                        }
                    } else {
                        Log.i(
                            "DispatchOnUIThread",
                            "Action not dispatched because fragment is no longer added to its activity"
                        )
                    }
                }
            }
        }
    }

    private fun updateAd(state: SectionsState) {
        // Clearing first means a new state never stacks a second ad, and non-success states leave
        // the slot empty.
        getBinding().container.removeAllViews()
        if (state is SectionsState.SuccessState) {
            when (publicityType) {
                AdFormat.Leaderboard -> {
                    // If any link in this chain is null, the method returns and nothing is loaded.
                    val format = state.findAdViewUiModel()
                        ?.parameters
                        ?.adserverFormats
                        ?.leaderboard ?: return
                    showAd(format)
                }

                AdFormat.Pave -> {
                    val format = state.findAdViewUiModel()
                        ?.parameters
                        ?.adserverFormats
                        ?.pave ?: return
                    showAd(format)
                }

                else -> {}
            }
        }
    }

    /**
     * The slot type is derived from the format read from the arguments.
     */
    override val type: AdSlotType get() = AdSlotType.Publicity(publicityType)

    fun observeAd() {
        // This scope is cancelled when the view lifecycle is destroyed, so collection does not
        // outlive the binding.
        viewLifecycleOwner.lifecycleScope.launch {

            // observer for the viewState
            sharedViewModel.viewState.collect { state -> updateAd(state) }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = PublicityAdSectionBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding throws, and pending ad callbacks skip their work through the
        // binding null check.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // This must run after onCreateView, because it needs viewLifecycleOwner and a non-null
        // binding.
        observeAd()
    }
}
