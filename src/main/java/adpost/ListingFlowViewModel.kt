/*
 * Turns the AdPostContract.FlowType it is given into one screen state and publishes it for the UI
 * to collect. The state is computed once in init, so the flow type stays fixed for the life of the
 * ViewModel. FlowViewModelFactory supplies the type and takes the label source from
 * ServiceLocator. The UI reads uiState, which replays its single UIState, so collectors that
 * attach after creation still receive it.
 */
package adpost

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.payment.model2.AdPostContract
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ListingFlowViewModel(
    flowType: AdPostContract.FlowType,
    translationRepo: LabelProvider,
) : ViewModel() {

    // Replays the latest state to every new collector.
    private val uiStateFlow = MutableSharedFlow<UIState>(replay = 1)
    /**
     * Read-only view of the shared flow; only this class can emit, and the init block emits
     * exactly once.
     */
    val uiState: Flow<UIState> = uiStateFlow.asSharedFlow()

    init {
        // The when is an expression with no else branch, so a new FlowType subtype will not
        // compile until it gets a matching UIState branch here.
        val uiState = when (flowType) {
            is AdPostContract.FlowType.Basic -> {
                // Plain layout: the icon is shown, titles are not left-aligned, and every payment,
                // banner and moderation field is null so the UI can leave those sections out.
                UIState(
                    showIcon = true,
                    alignTitlesLeft = false,
                    title = flowType.model.title,
                    subtitle = flowType.model.subtitle,
                    paymentDetailsTitle = null,
                    paymentDetails = null,
                    infoBannerText = null,
                    insertNewAdButtonTitle = flowType.model.redirectNewAdButtonLabel,
                    seeMyAdsButtonTitle = flowType.model.redirectMyAdsButtonLabel,
                    bottomModerationNoticeText = null
                )
            }
            is AdPostContract.FlowType.WithPaymentBanner -> {
                // Payment banner layout: the icon is hidden and titles are left-aligned. The
                // payment heading and banner text come from the model, and the rows come from
                // flowType.billingInfo.
                UIState(
                    showIcon = false,
                    alignTitlesLeft = true,
                    title = flowType.model.title,
                    subtitle = flowType.model.subtitle,
                    paymentDetailsTitle = flowType.model.paymentDetailsTitle,
                    paymentDetails = flowType.billingInfo,
                    infoBannerText = flowType.model.bannerText,
                    insertNewAdButtonTitle = flowType.model.redirectNewAdButtonLabel,
                    seeMyAdsButtonTitle = flowType.model.redirectMyAdsButtonLabel,
                    bottomModerationNoticeText = null
                )
            }
            is AdPostContract.FlowType.WithModerationNotice -> {
                // Moderation layout: the icon is shown as in Basic. The payment heading is looked
                // up through translationRepo with CodeKey.PAYMENT_DETAILS_TITLE instead of coming
                // from the model. The model's moderation notice fills the bottom text, and there
                // is no info banner.
                UIState(
                    showIcon = true,
                    alignTitlesLeft = false,
                    title = flowType.model.title,
                    subtitle = flowType.model.subtitle,
                    paymentDetailsTitle = translationRepo.getLabel(CodeKey.PAYMENT_DETAILS_TITLE.key),
                    paymentDetails = flowType.billingInfo,
                    infoBannerText = null,
                    insertNewAdButtonTitle = flowType.model.redirectNewAdButtonLabel,
                    seeMyAdsButtonTitle = flowType.model.redirectMyAdsButtonLabel,
                    bottomModerationNoticeText = flowType.model.moderationNotice
                )
            }
        }
        // emit is a suspend function, so it runs in viewModelScope. With replay = 1 the value
        // stays in the replay cache even while no one is collecting.
        viewModelScope.launch { uiStateFlow.emit(uiState) }
    }

    /**
     * Saved-state-aware factory bound to owner; each create call returns a new
     * ListingFlowViewModel for the captured flowType.
     */
    class FlowViewModelFactory(
        private val flowType: AdPostContract.FlowType,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // The label source is taken from ServiceLocator.repos each time a ViewModel is
            // created, not passed in by the caller.
            return ListingFlowViewModel(flowType, ServiceLocator.repos.labelRepository) as T
        }
    }

    /**
     * Immutable description of the screen; a null text field or a null paymentDetails marks a
     * section that the chosen flow branch leaves out.
     */
    data class UIState(
        val showIcon: Boolean,
        val alignTitlesLeft: Boolean,
        val title: String?,
        val subtitle: String?,
        val paymentDetailsTitle: String?,
        val infoBannerText: String?,
        val paymentDetails: List<Pair<String, String>>?,
        val insertNewAdButtonTitle: String?,
        val seeMyAdsButtonTitle: String?,
        val bottomModerationNoticeText: String?
    )
}
