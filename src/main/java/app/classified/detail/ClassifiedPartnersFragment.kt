/*
 * Shows the partner section of an ad detail screen as a vertical list of buttons and routes their
 * taps. It collects the shared view state to show or hide itself, hands the ad to
 * ClassifiedDetailViewModel, and gets button models from PartnerActionMapper, with one
 * PelneRoButton rendered per model. Button callbacks call the view model, and this fragment
 * collects the view model's actions flow and turns each action into a startActivity call or a
 * shipping-service screen. Both collections start in onViewCreated and run in the view lifecycle's
 * scope.
 */
package app.classified.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.ServiceLocator
import app.adview.ClassifiedEvent
import app.adview.SectionsState
import app.base.NavigationFragment
import app.catalog.LabelProvider
import app.extensions.dpToPx
import app.extensions.showFragment
import sections.SectionFragment
import app.ui.binding2.PartnerAdSectionBinding
import adslots.AdSlotType
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.collectLatest
import pelnero.PelneRoButton
import pelnero.PelneRoButtonComponentListener
import pelnero.PelneRoUiModel
import shipping.ShippingServiceFragment
import shipping.ShippingServiceListener

class ClassifiedPartnersFragment : SectionFragment(), PelneRoButtonComponentListener,
    ShippingServiceListener{

    /**
     * The factory gets the shared view model's current ad as its starting value; renderState later
     * overwrites it with each successful state's model.
     */
    private val viewModel: ClassifiedDetailViewModel by viewModels(
        factoryProducer = {
            ClassifiedDetailViewModel.ClassifiedViewModelFactory(
                sharedViewModel.getClassified(),
                sharedViewModel.isFromMessages,
                this
            )
        },
    )

    private var pelneRo : List<PelneRoUiModel> = emptyList()

    private var _binding: PartnerAdSectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override val type: AdSlotType
        get() = AdSlotType.PartnerSection.Partners


    /**
     * Any state other than SuccessState, including null, hides this fragment's whole view. On
     * success the ad is stored in the view model before the buttons are built, so later clicks act
     * on this ad.
     */
    private fun renderState(state: SectionsState?) {
        when (state) {
            is SectionsState.SuccessState -> {
                view?.isVisible = true

                binding.partnersText.text = LabelProvider.getLabel(CodeKey.PartnersHeader.key)

                viewModel.classified = state.model

                // The section registered for this slot type is used as the PartnerActionMapper
                // that turns state.model into button models.
                pelneRo = defaultSection.sectionFor(state.adViewUiModel, type).let {
                    it as PartnerActionMapper
                }.buildPelneRo(state.model)

                // The header and buttons are shown only when findAdViewUiModel returns something;
                // otherwise both are hidden, although pelneRo has still been reassigned.
                if (state.findAdViewUiModel() != null) {
                    renderPelneRo(pelneRo)
                    binding.partnersText.isVisible = true
                    binding.pelneRo.isVisible = true
                } else {
                    binding.partnersText.isVisible = false
                    binding.pelneRo.isVisible = false
                }

            }

            else -> {
                view?.isVisible = false
            }
        }
    }

    private fun observeFlows() {
        // launchWhenStarted pauses collection while the view is below STARTED, and collectLatest
        // drops an unfinished render when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sharedViewModel.viewState.collectLatest { renderState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted action is handled only once
            viewModel.actions.collectLatest { value ->
                value?.consume()?.let { handleAction(it) }
            }
        }
    }

    /**
     * Clears old buttons first so that repeated renders do not stack duplicates.
     */
    private fun renderPelneRo(pelneRo: List<PelneRoUiModel>){
        binding.pelneRo.removeAllViews()
        pelneRo.forEach {
            val button = context?.let { ctx -> PelneRoButton(ctx) }
            button?.render(it)
            button?.listener = this
            // Every button except the last gets a 15dp bottom margin to space the column; the last
            // keeps the default layout params.
            if (it != pelneRo.last()){
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                context?.let { ctx -> params.setMargins(0, 0, 0, ctx.dpToPx(15f).toInt()) }
                button?.layoutParams = params
            }
            binding.pelneRo.addView(button)
        }
    }

    /**
     * OpenAdEvent opens the shipping screen wrapped in a NavigationFragment, with this fragment as
     * its listener so that onClose can pop it. Events not handled here are ignored.
     */
    private fun handleAction(action: ClassifiedEvent) {
        when (action) {

            is ClassifiedEvent.OpenAdEvent -> {
                val shippingFragment = ShippingServiceFragment.newInstance(action.adId)
                shippingFragment.listener = this

                activity?.supportFragmentManager?.showFragment(
                    NavigationFragment.newInstance(shippingFragment),
                    activity,
                    "ShippingServiceFragment_TAG"
                )
            }

            is ClassifiedEvent.OpenIntentEvent -> {
                startActivity(action.intent)
            }
            is ClassifiedEvent.OpenShareEvent -> {
                startActivity(action.intent)
            }
            else -> {

            }
        }
    }

    override fun onClose() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Button callbacks only forward to the view model, which tracks the tap and may emit an action
     * back through the actions flow.
     */
    override fun onFinanceClicked() {
        viewModel.openWebsite()
    }

    override fun onTransportClicked() {
        viewModel.showDealerDetails()
    }

    override fun onInsuranceClicked() {
        viewModel.openSecondaryLink()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment manager adds the returned root itself.
        _binding = PartnerAdSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped once the view is destroyed so no views are held after that point; `binding` must
        // not be used afterwards.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFlows()
    }
}
