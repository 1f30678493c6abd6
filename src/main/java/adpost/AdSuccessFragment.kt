/*
 * Shows the confirmation screen at the end of an ad-posting flow and reports the user's choice
 * back to the caller as a fragment result. The caller builds it with newInstance, which stores the
 * result key and flow type that the lazy properties read later. Once the view is created, click
 * and back handlers are bound, and a coroutine renders every state the view model emits. Each
 * button press and the back press send one close type under the same request key; only the first
 * two buttons also send a tracking event.
 */
package adpost

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.banner.InfoBannerUiModel
import app.base.BaseScreenFragment
import androidx.core.os.bundleOf
import button.ButtonComponentUiModel
import app.payment.model2.AdPostContract
import databinding.AdSuccessBinding
import databinding.PaymentDetailBinding
import app.core.ServiceLocator
import app.extensions.dpToPxInt
import kotlinx.coroutines.flow.collectLatest
import com.mbdiffusion.machineryzone.R
import app.util.blankToNull

class AdSuccessFragment : BaseScreenFragment(), AdPostContract {

    /**
     * Non-null only between onCreateView and onDestroyView, so binding throws if it is read
     * outside that window.
     */
    private var _binding: AdSuccessBinding? = null
    private val binding get() = _binding!!

    init {
        flags[1] = true
    }

    /**
     * Read lazily, so a missing REQUEST_KEY argument only fails with IllegalArgumentException on
     * the first click or back press, not when the fragment is created.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString("REQUEST_KEY"))
    }
    /**
     * The factory runs when viewModel is first read, in collectUiState, and it throws if the
     * caller did not supply FLOW_TYPE_KEY.
     */
    private val viewModel: ListingFlowViewModel by viewModels(
        factoryProducer = {
            val flowType = arguments?.getParcelable<AdPostContract.FlowType>("FLOW_TYPE_KEY")
                ?: throw IllegalArgumentException("Required value was null.")
            ListingFlowViewModel.FlowViewModelFactory(flowType, this)
        },
    )

    override val baseFragment: BaseScreenFragment
        get() = this

    companion object {
        /**
         * Puts both arguments in the bundle under the exact keys that requestKey and the view
         * model factory look up.
         */
        fun newInstance(
            requestKey: String,
            flowType: AdPostContract.FlowType,
        ): AdSuccessFragment {
            return AdSuccessFragment().apply {
                arguments = bundleOf(
                    "REQUEST_KEY" to requestKey,
                    "FLOW_TYPE_KEY" to flowType,
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AdSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        collectUiState()
    }

    private fun bindClickListeners() {
        binding.buttonInsertNewAd.setOnClickListener(::onInsertNewAdClicked)
        binding.buttonSeeMyAds.setOnClickListener(::onSeeMyAdsClicked)
        binding.buttonGoHome.setOnClickListener(::onGoHomeClicked)

        // The callback is tied to viewLifecycleOwner, so it is removed with the view. While the
        // view exists, it replaces the default back behaviour with a Dismiss result.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    setFragmentResult(
                        requestKey,
                        bundleOf("OUTPUT_CLOSE_TYPE_KEY" to AdPostContract.CloseType.Dismiss),
                    )
                }
            },
        )
    }

    private fun onInsertNewAdClicked(view: View) {
        ServiceLocator.services.tracker.track(XitiEvents.getPostAdEvent())

        setFragmentResult(
            requestKey,
            bundleOf("OUTPUT_CLOSE_TYPE_KEY" to AdPostContract.CloseType.Selected(AdPostContract.CloseAction.InsertNewAd)),
        )
    }

    private fun onSeeMyAdsClicked(view: View) {
        ServiceLocator.services.tracker.track(XitiEvents.getMyAdsEvent())

        setFragmentResult(
            requestKey,
            bundleOf("OUTPUT_CLOSE_TYPE_KEY" to AdPostContract.CloseType.Selected(AdPostContract.CloseAction.SeeMyAds)),
        )
    }

    /**
     * Unlike the other two buttons, this sends no tracking event before setting the result.
     */
    private fun onGoHomeClicked(view: View) {
        setFragmentResult(
            requestKey,
            bundleOf("OUTPUT_CLOSE_TYPE_KEY" to AdPostContract.CloseType.Selected(AdPostContract.CloseAction.GoHome)),
        )
    }

    private fun collectUiState() {
        // Collection is bound to the view lifecycle, so it stops when the view is destroyed. That
        // keeps renderUiState from touching binding after it is cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collectLatest { uiState ->
                renderUiState(uiState)
            }
        }
    }

    private fun renderUiState(uiState: ListingFlowViewModel.UIState) {
        // For example, alignTitlesLeft = true aligns both title and subtitle to the view start,
        // and false centres them.
        val textAlign = when {
            uiState.alignTitlesLeft -> android.view.View.TEXT_ALIGNMENT_VIEW_START
            else -> android.view.View.TEXT_ALIGNMENT_CENTER
        }

        binding.icon.isVisible = uiState.showIcon
        binding.title.text = uiState.title
        binding.title.textAlignment = textAlign
        binding.subTitle.text = uiState.subtitle
        binding.subTitle.isVisible = uiState.subtitle?.blankToNull() != null
        binding.subTitle.textAlignment = textAlign

        binding.infoBanner.isVisible = uiState.infoBannerText?.blankToNull() != null
        // The banner is rendered whenever the text is non-null, even when the line above hides it
        // because the text is blank.
        uiState.infoBannerText?.let { binding.infoBanner.render(InfoBannerUiModel(message = it, iconRes = R.drawable.ic_info)) }

        val primaryBackground = R.color.primary
        val primaryPressedScrimColor = R.color.primary_pressed_scrim

        binding.buttonInsertNewAd.bind(ButtonComponentUiModel(uiState.insertNewAdButtonTitle, primaryBackground, primaryPressedScrimColor))
        binding.buttonInsertNewAd.isVisible = uiState.insertNewAdButtonTitle?.blankToNull() != null

        binding.buttonSeeMyAds.bind(ButtonComponentUiModel(uiState.seeMyAdsButtonTitle, primaryBackground, primaryPressedScrimColor))
        binding.buttonSeeMyAds.isVisible = uiState.seeMyAdsButtonTitle?.blankToNull() != null

        val details = uiState.paymentDetails
        binding.paymentDetailsTitle.isVisible = !details.isNullOrEmpty()
        binding.paymentDetailsTitle.text = uiState.paymentDetailsTitle

        binding.paymentDetailsContainer.isVisible = !details.isNullOrEmpty()
        // Old rows are cleared before inflating so that a repeated state does not stack
        // duplicates. When details are null or empty, earlier rows stay in the container, but it
        // is hidden.
        if (details.isNullOrEmpty().not() == true) {
            binding.paymentDetailsContainer.removeAllViews()
            for ((title, value) in details.orEmpty()) {
                // Attaching to the container gives each row LinearLayout.LayoutParams, which the
                // cast below depends on.
                val itemViewBinding = PaymentDetailBinding.inflate(
                    layoutInflater,
                    binding.paymentDetailsContainer,
                    true,
                )
                itemViewBinding.title.text = title
                itemViewBinding.value.text = value
                val params = itemViewBinding.root.layoutParams as LinearLayout.LayoutParams
                // Every row, including the first, gets a 16 dp top margin, so three rows add three
                // such gaps.
                params.topMargin = itemViewBinding.root.context.dpToPxInt(16)
            }
        }

        binding.moderationNotice.text = uiState.bottomModerationNoticeText
        binding.moderationNotice.isVisible =
            uiState.bottomModerationNoticeText?.blankToNull() != null
    }
}
