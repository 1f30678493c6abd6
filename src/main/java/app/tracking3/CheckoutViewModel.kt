/*
 * Runs a checkout screen where the user picks bank transfer or card, may submit a TVA number, and
 * places an order. Construction resolves the screen labels and starts loading the SDK config. The
 * UI then observes StateFlows for the mode, loading state, TVA number and order details, plus
 * derived flows for the price table and the submit-enabled state. submitOrder checks the config
 * and whether the order is already paid, then either finishes a bank-transfer order or asks the UI
 * to open hosted card fields. Card data returns through onHostedFieldsResult, which starts the SDK
 * payment, and a DPResult passed to onPaymentResult finishes the order, with results reaching the
 * UI as PaymentEvents on eventsFlow.
 */
package app.tracking3

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.LabelProvider
import app.classified.model.ClassifiedAmounts
import app.classified.model.ModelClassifiedOrder
import app.classified.price.FontWeight
import app.classified.price.ParameterCell
import app.classified.price.ParameterItemAlign
import app.core.ServiceLocator
import app.payment.model.MelrarexSdkConfig
import app.payment.model.DetailItem
import app.payment.model.OrderInfo
import app.payment.model.PaymentMethod
import app.payment.model.PaymentOperationResult
import app.payment.model2.AdPostContract.CloseType
import app.payment.model2.AdPostContract.FlowType
import app.payment.model2.ModelPaymentConfirmationDetails
import app.payment.model2.PaymentDataHolder
import app.payment.order.OrderPaymentService
import app.payment.usecase.FinishOrderUseCase
import app.payment.usecase.GetMelrarexSdkConfigUseCase
import app.payment.usecase.IsOrderAlreadyPaidUseCase
import app.payment.usecase.UpdateTvaNumberUseCase
import app.tablecomponent.MBDTableComponentUIModel
import app.tracking2.TrackingEvent
import app.util.DateUtils
import app.util.blankToNull
import components.NotificationUiModel
import com.melrarex.dalenyssdk.DALENYSSDK
import com.melrarex.dalenyssdk.DPResult
import com.melrarex.dalenyssdk.feature.DPCardBrand
import com.melrarex.dalenyssdk.feature.DPHostedFieldsResult
import com.melrarex.dalenyssdk.param.DPAmount
import com.melrarex.dalenyssdk.param.DPExecCode
import com.melrarex.dalenyssdk.param.DPOperationType
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsBankCard
import eu.fenrifen.core.models.xiti.ModelXiti
import keyed.codes.CodeKey
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Keeps one PaymentSubmission for its whole lifetime, and the order details and TVA number start
 * from it. Build it through ViewModelFactory so that the four use cases share one service
 * instance.
 */
class CheckoutViewModel(
    private val translationRepo: LabelProvider,
    private val input: PaymentDataHolder.PaymentSubmission,
    private val finishOrderUseCase: FinishOrderUseCase,
    private val updateTvaNumberUseCase: UpdateTvaNumberUseCase,
    private val isOrderAlreadyPaidUseCase: IsOrderAlreadyPaidUseCase,
    private val getMelrarexSdkConfigUseCase: GetMelrarexSdkConfigUseCase,
) : ViewModel() {

    // Order details can be updated when the Tva number is modified
    data class OrderDetails(
        val order: ModelClassifiedOrder,
        val amounts: ClassifiedAmounts,
    )

    /**
     * Holds screen texts resolved once at construction. The two payment-mode titles come from the
     * submission rather than the label provider, and each is null when its mode is not configured.
     */
    data class Translations(
        val complementaryInfoTitle: String,
        val tvaNumberTitle: String,
        val tvaMoreInfo: String,
        val submitTvaCTA: String,

        val invoiceConfirmationTitle: String,
        val invoiceConfirmationSubTitle: String,
        val paymentModeTitle: String,
        val paymentModeBankTransferTitle: String?,
        val paymentModeCardTitle: String?,
        val submitOrderCTA: String,
        val legalTermsTitle: String,
        val legalTermsFirstMessage: String,
        val legalTermsSecondMessage: String,
        val threeDSecureNotice: String,
    )

    /**
     * Starts null and is set only by the init block once the config loads. submitOrder,
     * canSubmitFlow and onHostedFieldsResult read its current value.
     */
    private val _invoiceDataFlow = MutableStateFlow<MelrarexSdkConfig?>(null)
    /**
     * Null is filtered out, so collectors receive nothing until the config has loaded, and nothing
     * at all if loading failed.
     */
    val invoiceDataFlow: Flow<MelrarexSdkConfig> = _invoiceDataFlow.asStateFlow().filterNotNull()

    /**
     * Has no replay and no buffer: emit suspends until the current collectors take the event, and
     * an event emitted while nobody collects is dropped. The UI must therefore be collecting
     * before any action fires.
     */
    private val _eventsFlow = MutableSharedFlow<PaymentEvent>()
    val eventsFlow: Flow<PaymentEvent> = _eventsFlow.asSharedFlow()

    /**
     * Null means no mode has been chosen yet, and while it is null both submitOrder and
     * finishPayment stop without placing an order.
     */
    private val _paymentModeFlow = MutableStateFlow<PaymentMethod?>(null)
    val paymentModeFlow: Flow<PaymentMethod?> = _paymentModeFlow.asStateFlow()

    /**
     * Emits false both for bank transfer and for no selection.
     */
    val isCardSelectedFlow: Flow<Boolean> = paymentModeFlow.map { it == PaymentMethod.Card }

    /**
     * Seeded from the submission and replaced only by submitTvaNumber, and only when the server
     * returns both a new order and new amounts. messages rebuilds the price table each time this
     * value changes.
     */
    private val _orderDetails = MutableStateFlow(OrderDetails(input.order, input.amounts))

    fun submitOrder() {
        viewModelScope.launch {
            // With no mode selected the call does nothing, not even an error event.
            val paymentMode = _paymentModeFlow.value ?: return@launch
            // This check applies to both modes, so bank transfer is also refused with the default
            // message until the SDK config has loaded with a hosted fields URL.
            val hostedFieldsUrl = _invoiceDataFlow.value?.hostedFieldsUrl
            if (hostedFieldsUrl == null) {
                _eventsFlow.emit(PaymentEvent.ShowMessage.createDefault(translationRepo))
                return@launch
            }

            // The paid check runs before any payment step, so an order already settled shows the
            // confirmation instead of starting a payment. Any exception clears the loading flag
            // and aborts with the default error message.
            val isAlreadyPaid = try {
                _isLoadingFlow.value = true
                val paid = isOrderAlreadyPaidUseCase(input.order.orderId.toString())
                _isLoadingFlow.value = false
                paid
            } catch (e: Exception) {
                _isLoadingFlow.value = false
                _eventsFlow.emit(PaymentEvent.ShowMessage.createDefault(translationRepo))
                return@launch
            }

            if (isAlreadyPaid) {
                val title = translationRepo.getLabel(CodeKey.PaymentConfirmationTitle.key)
                // Joins the two confirmation lines with a newline, so labels "A" and "B" become
                // "A\nB".
                val message = listOf(
                    CodeKey.PaymentConfirmationFirstMessage.key,
                    CodeKey.PaymentConfirmationSecondMessage.key
                ).joinToString(separator = "\n") {
                    translationRepo.getLabel(it)
                }
                _eventsFlow.emit(
                    PaymentEvent.ShowFlowXiti(
                        FlowType.WithModerationNotice(
                            ModelPaymentConfirmationDetails(title, message, null, null, null, null, null),
                            emptyList()
                        ),
                        null
                    )
                )
                return@launch
            }

            when (paymentMode) {
                // Bank transfer has no card step, so the order is finished directly with no
                // operation result.
                PaymentMethod.BankTransfer -> _eventsFlow.emit(finishPayment(null))
                // Card only asks the UI to open the hosted fields; the payment itself starts later
                // in onHostedFieldsResult.
                PaymentMethod.Card -> _eventsFlow.emit(PaymentEvent.ShowHostedFields(hostedFieldsUrl))
                else -> {}
            }
        }
    }

    fun close(closeType: CloseType?) {
        viewModelScope.launch {
            // A null close type is treated as a plain dismiss.
            _eventsFlow.emit(PaymentEvent.CloseFlow(closeType ?: CloseType.Dismiss))
        }
    }

    /**
     * Set to true around each server call (the paid check, the TVA update and the order finish)
     * and reset on both the success and the failure paths.
     */
    private val _isLoadingFlow = MutableStateFlow(false)
    val isLoadingFlow: Flow<Boolean> = _isLoadingFlow.asStateFlow()

    /**
     * Computed once from the submission; a mode with no configuration here is simply absent.
     */
    val isBankTransferConfigured: Boolean = input.paymentModes.bankTransfer != null
    val isCardConfigured: Boolean = input.paymentModes.bankCard != null

    /**
     * Labels are looked up once when the view model is built, so later changes in the provider do
     * not show up.
     */
    val translations: Translations = Translations(
        complementaryInfoTitle = translationRepo.getLabel(CodeKey.ComplementaryInfoTitle.key),
        tvaNumberTitle = translationRepo.getLabel(CodeKey.TvaNumberTitle.key),
        tvaMoreInfo = translationRepo.getLabel(CodeKey.TvaMoreInfo.key),
        submitTvaCTA = translationRepo.getLabel(CodeKey.SubmitTvaCta.key),
        invoiceConfirmationTitle = translationRepo.getLabel(CodeKey.InvoiceConfirmationTitle.key),
        invoiceConfirmationSubTitle = translationRepo.getLabel(CodeKey.InvoiceConfirmationSubTitle.key),
        paymentModeTitle = translationRepo.getLabel(CodeKey.PaymentModeTitle.key),
        paymentModeBankTransferTitle = input.paymentModes.bankTransfer?.label,
        paymentModeCardTitle = input.paymentModes.bankCard?.label,
        submitOrderCTA = translationRepo.getLabel(CodeKey.SubmitOrderCta.key),
        legalTermsTitle = translationRepo.getLabel(CodeKey.LegalTermsTitle.key),
        legalTermsFirstMessage = translationRepo.getLabel(CodeKey.LegalTermsFirstMessage.key),
        legalTermsSecondMessage = translationRepo.getLabel(CodeKey.LegalTermsSecondMessage.key),
        threeDSecureNotice = translationRepo.getLabel(CodeKey.ThreeDSecureNotice.key),
    )

    /**
     * Turns server detail items into label/value pairs for the billing info of a result flow.
     */
    private fun List<DetailItem>.toTextPairs(): List<Pair<String, String>> = map {
        it.label to it.value
    }

    /**
     * True only when a mode is chosen and the SDK config has loaded. submitOrder separately
     * requires the config to carry a hosted fields URL.
     */
    val canSubmitFlow: Flow<Boolean> = combine(paymentModeFlow, _invoiceDataFlow) { mode, config ->
        mode != null && config != null
    }

    init {
        viewModelScope.launch {
            try {
                // On failure the error is logged and the config stays null, which leaves
                // canSubmitFlow false and invoiceDataFlow silent for the life of this view model.
                _invoiceDataFlow.value = getMelrarexSdkConfigUseCase.invoke()
            } catch (e: Exception) {
                ServiceLocator.logger.onError(e)
            }
        }
    }

    /**
     * Rebuilds the price table on every change of mode or order details. Example: three items with
     * one flagged hide, in card mode, give two item rows plus three summary rows, five in total.
     * In bank transfer mode the hidden item is also listed, giving six.
     */
    val messages: Flow<MBDTableComponentUIModel> = combine(_paymentModeFlow, _orderDetails) { mode, details ->
        val factory = ParameterCell
        // Bank transfer lists every item, hidden ones included; card and no selection drop the
        // items flagged hide.
        val items = if (mode == PaymentMethod.BankTransfer) details.order.items else details.order.items.filterNot { it.hide }
        items.map {
            factory.textCell(
                content = it.label,
                weight = FontWeight.Normal,
                align = ParameterItemAlign.Left
            ) to factory.textCell(
                content = it.priceLabel,
                weight = FontWeight.Bold,
                align = ParameterItemAlign.Center
            )
        }.let {
            // Adds three summary rows after the items. Each reads the withFees amounts for bank
            // transfer and the withoutFees amounts otherwise, and the middle row's label appends
            // the order's tax rate label in parentheses.
            it + listOf(
                factory.textCell(
                    content = translationRepo.getLabel(CodeKey.TotalLabel.key),
                    weight = FontWeight.Normal,
                    align = ParameterItemAlign.Left
                ) to factory.textCell(
                    content = if (mode == PaymentMethod.BankTransfer) details.amounts.withFees.amountEtLabel else details.amounts.withoutFees.amountEtLabel,
                    weight = FontWeight.Bold,
                    align = ParameterItemAlign.Center
                ),
                factory.textCell(
                    content = "${translationRepo.getLabel(CodeKey.AmountLabel.key)} (${details.order.taxRateLabel})",
                    weight = FontWeight.Normal,
                    align = ParameterItemAlign.Left
                ) to factory.textCell(
                    content = if (mode == PaymentMethod.BankTransfer) details.amounts.withFees.amountTaxLabel else details.amounts.withoutFees.amountTaxLabel,
                    weight = FontWeight.Bold,
                    align = ParameterItemAlign.Center
                ),
                factory.textCell(
                    content = translationRepo.getLabel(CodeKey.TaxLabel.key),
                    weight = FontWeight.Normal,
                    align = ParameterItemAlign.Left
                ) to factory.textCell(
                    content = if (mode == PaymentMethod.BankTransfer) details.amounts.withFees.amountItLabel else details.amounts.withoutFees.amountItLabel,
                    weight = FontWeight.Bold,
                    align = ParameterItemAlign.Center
                ),
            )
        }
    }.map { items ->
        MBDTableComponentUIModel(
            header = Pair(
                ParameterCell.textCell(
                    content = translationRepo.getLabel(CodeKey.OrderAmountLabel.key),
                    weight = FontWeight.Bold,
                    align = ParameterItemAlign.Center
                ),
                ParameterCell.textCell(
                    content = translationRepo.getLabel(CodeKey.OrderPriceLabel.key),
                    weight = FontWeight.Bold,
                    align = ParameterItemAlign.Center
                )
            ),
            rows = items
        )
    }

    fun onViewShown() {
    }

    fun onPaymentCancelled() {
        println("Payment cancelled")
    }

    /**
     * Re-selecting the current mode writes null first. A StateFlow ignores an assignment of an
     * equal value, so the null lets collectors that catch it see the selection change again. Quick
     * successive assignments are conflated, so a slow collector may see only the final value.
     */
    fun selectBankTransfer() {
        if (_paymentModeFlow.value == PaymentMethod.BankTransfer) {
            _paymentModeFlow.value = null
        }
        _paymentModeFlow.value = PaymentMethod.BankTransfer
    }

    /**
     * Uses the same null-then-set pattern as selectBankTransfer, for card.
     */
    fun selectCard() {
        if (_paymentModeFlow.value == PaymentMethod.Card) {
            _paymentModeFlow.value = null
        }
        _paymentModeFlow.value = PaymentMethod.Card
    }

    /**
     * Only a non-null result with a success exec code reaches finishPayment. Anything else emits
     * the payment error message with the refused tracking event and leaves the order unfinished.
     */
    fun onPaymentResult(result: DPResult?) {
        viewModelScope.launch {
            if (result == null || result.execCode != DPExecCode.success) {
                _eventsFlow.emit(
                    PaymentEvent.ShowMessage(
                        title = translationRepo.getLabel(CodeKey.PaymentErrorTitle.key),
                        subTitle = translationRepo.getLabel(CodeKey.PaymentErrorSubTitle.key),
                        ctaTitle = translationRepo.getLabel(CodeKey.PaymentErrorCta.key),
                        analyticsEvent = PaymentRefusedTracking.event
                    )
                )
                return@launch
            }
            // Built only after the success check, so its boolean is always true here. The card
            // brand is the one recorded by onHostedFieldsResult, or UNKNOWN if none was parsed.
            val operationResult = PaymentOperationResult(
                result.operationType.toString(),
                result.execCode.toString(),
                result.execCode == DPExecCode.success,
                result.message.orEmpty(),
                result.transactionId.orEmpty(),
                result.descriptor.orEmpty(),
                selectedBrand.toString()
            )
            _eventsFlow.emit(finishPayment(operationResult))
        }
    }

    /**
     * Starts from the submission's TVA form number, or null when there is no form.
     */
    private val _tvaNumber = MutableStateFlow<String?>(input.tvaForm?.number)
    val tvaNumberFlow: Flow<String?> = _tvaNumber.asStateFlow()

    /**
     * False when the submission carries no TVA form.
     */
    val isTvaRequired: Boolean = input.tvaForm?.required ?: false

    // Card brand selected in the hosted fields, read in onHostedFieldsResult
    private var selectedBrand: DPCardBrand = DPCardBrand.UNKNOWN

    /**
     * Takes the hosted fields output, records the chosen brand, builds bank-card authorization
     * params from the submission's card payment map, and starts the SDK payment. Each param
     * prefers its upper-case key in the map and otherwise falls back to hosted field data, user
     * info, the SDK config or the order, as set below.
     */
    fun onHostedFieldsResult(details: DPHostedFieldsResult) {
        val vendorData = details.vendorData
        vendorData?.get("step5[payment][selected-brand]")?.let {
            try {
                // Upper-casing uses the root locale, so parsing does not depend on the device
                // language. A value that names no DPCardBrand constant throws and is ignored,
                // which keeps the brand from an earlier call, or UNKNOWN.
                selectedBrand = DPCardBrand.valueOf(it.uppercase(Locale.ROOT))
            } catch (e: Exception) {
                // ignore unknown brand
            }
        }

        // Build the card authorization params from the payment details
        val authParams = DPAuthorizationParamsBankCard().apply {
            val pd = input.cardPaymentInfos
            // The amount is parsed with the device's default locale, and a missing AMOUNT entry
            // leaves it null.
            amount = pd["AMOUNT"]?.let { DPAmount.singleAmount(it, java.util.Locale.getDefault()) }
            billingAddress = pd["BILLINGADDRESS"]
            billingCity = pd["BILLINGCITY"]
            billingCountry = pd["BILLINGCOUNTRY"]
            billingPostalCode = pd["BILLINGPOSTALCODE"]
            // A CAPTUREDATE that does not match yyyy-MM-dd, such as "12/05", becomes null instead
            // of failing the payment.
            captureDate = pd["CAPTUREDATE"]?.let { s ->
                try {
                    DateUtils.parseDate(s, "yyyy-MM-dd")
                } catch (e: Exception) {
                    null
                }
            }
            // The hosted field full name wins when it is non-blank; a blank or missing one falls
            // back to CARDFULLNAME.
            cardFullName = details.vendorData?.get("step5[payment][full-name]")?.blankToNull() ?: pd["CARDFULLNAME"]
            // Email and client ident fall back to the user's email and name when the map lacks
            // them.
            clientEmail = pd["CLIENTEMAIL"] ?: input.userInfo.email
            clientIdent = pd["CLIENTIDENT"] ?: input.userInfo.name
            cartDescription = pd["DESCRIPTION"]
            extraData = pd["EXTRADATA"]
            // Fallback order: IDENTIFIER from the map, then the loaded config's descriptor, then a
            // fixed literal.
            identifier = pd["IDENTIFIER"] ?: _invoiceDataFlow.value?.descriptor ?: "YOUR_MELRAREX_IDENTIFIER"
            // Without ORDERID, the submission's order id is used in string form.
            orderId = pd["ORDERID"] ?: input.order.orderId.toString()
            shipToAddress = pd["SHIPTOADDRESS"]
            shipToCity = pd["SHIPTOCITY"]
            shipToCountry = pd["SHIPTOCOUNTRY"]
            shipToPostalCode = pd["SHIPTOPOSTALCODE"]
            operationType = DPOperationType.authorization
            // The token and the brand are handed over through setters after the fields above are
            // set.
            setHfToken(details.vendorData?.get("step5[payment][hf-token]"))
            setSelectedBrand(selectedBrand)
        }
        // The SDK call repeats the identifier, amount, client ident, description and order id from
        // the params object, and also passes the object itself.
        DALENYSSDK.getInstance().payment(
            authParams.identifier,
            authParams.amount,
            authParams.clientIdent,
            authParams.cartDescription,
            authParams.orderId,
            authParams
        )
    }

    /**
     * The value is trimmed and passed through blankToNull, so whitespace-only input is stored as
     * no value.
     */
    fun setTvaNumber(value: String?) {
        _tvaNumber.value = value?.trim()?.blankToNull()
    }

    fun submitTvaNumber() {
        // With no usable value the method returns before launching anything, so no loading state
        // or event is produced.
        val value = _tvaNumber.value?.trim()?.blankToNull() ?: return
        viewModelScope.launch {
            try {
                _isLoadingFlow.value = true
                val updated = updateTvaNumberUseCase(value, input.order.orderId, input.classifiedId)
                _isLoadingFlow.value = false

                // The order table is replaced only when both order and amounts come back.
                // Otherwise the previous details stay, and a message is still shown.
                if (updated?.order != null && updated.amounts != null) {
                    _orderDetails.value = OrderDetails(updated.order, updated.amounts)
                }

                // Falls back to the generic error label when the update returned null or carried
                // no message.
                val message = updated?.message ?: translationRepo.getLabel(CodeKey.Code408.key)
                _eventsFlow.emit(
                    PaymentEvent.ShowUiModel(
                        NotificationUiModel(
                            null,
                            title = translationRepo.getLabel(CodeKey.MessageTitle.key),
                            message = message,
                            button = translationRepo.getLabel(CodeKey.Code1600.key)
                        )
                    )
                )
            } catch (e: Exception) {
                // Any failure clears the loading flag and shows the default error message; the
                // entered TVA number is kept.
                _isLoadingFlow.value = false
                _eventsFlow.emit(PaymentEvent.ShowMessage.createDefault(translationRepo))
            }
        }
    }

    /**
     * Creates CheckoutViewModel for a saved-state owner, with no default arguments.
     */
    class ViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val input: PaymentDataHolder.PaymentSubmission,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // One service instance built from the ServiceLocator services backs all four use
            // cases.
            val orderPaymentService = OrderPaymentService(ServiceLocator.services.apiClient, ServiceLocator.services.requestFactory)
            // The key, model class and saved state handle are not used, and a CheckoutViewModel is
            // returned whatever class is requested.
            @Suppress("UNCHECKED_CAST")
            return CheckoutViewModel(
                translationRepo = ServiceLocator.repos.translationRepository,
                input = input,
                finishOrderUseCase = FinishOrderUseCase(orderPaymentService),
                updateTvaNumberUseCase = UpdateTvaNumberUseCase(orderPaymentService),
                isOrderAlreadyPaidUseCase = IsOrderAlreadyPaidUseCase(orderPaymentService),
                getMelrarexSdkConfigUseCase = GetMelrarexSdkConfigUseCase(orderPaymentService)
            ) as T
        }
    }

    /**
     * Returns the event instead of emitting it, so submitOrder and onPaymentResult each send its
     * result themselves. Bank transfer passes null for the operation result, and card passes the
     * SDK outcome.
     */
    private suspend fun finishPayment(opResult: PaymentOperationResult?): PaymentEvent {
        // Re-reads the mode; if it was cleared in the meantime, the default error message is
        // returned without calling the server.
        val paymentMode = _paymentModeFlow.value ?: return PaymentEvent.ShowMessage.createDefault(
            translationRepo
        )
        return try {
            _isLoadingFlow.value = true
            // isFreeOrder is fed from the submission's isForCreation flag, and
            // isFromSecurePaymentFlow is always true from here.
            val flowType = finishOrderUseCase.invoke(
                orderId = input.order.orderId.toString(),
                paymentMode = paymentMode,
                paymentOperationResult = opResult,
                customerId = input.userInfo.addressId,
                isFreeOrder = input.isForCreation,
                isFromSecurePaymentFlow = true,
                classifiedId = input.classifiedId
            )
            _isLoadingFlow.value = false
            // Maps each server outcome to an event: CtaInfo to a message, DetailedInfo to a flow
            // with a payment banner, SimpleInfo to a flow with a moderation notice, and null to
            // the default error.
            when (flowType) {
                is OrderInfo.CtaInfo -> PaymentEvent.ShowMessage.fromFinishOrder(
                    flowType,
                    translationRepo
                )

                is OrderInfo.DetailedInfo -> {
                    PaymentEvent.ShowFlow(
                        flow = FlowType.WithPaymentBanner(
                            model = flowType.infoDetails,
                            billingInfo = flowType.details.toTextPairs()
                        ), xitiParams = flowType.xiti
                    )
                }

                is OrderInfo.SimpleInfo -> {
                    PaymentEvent.ShowFlowXiti(
                        flow = FlowType.WithModerationNotice(
                            model = flowType.infoDetails,
                            billingInfo = flowType.details.toTextPairs()
                        ), xitiParams = flowType.xiti
                    )
                }

                null -> PaymentEvent.ShowMessage.createDefault(translationRepo)
            }
        } catch (e: Exception) {
            // Loading is cleared here too, because the reset after the call was skipped when it
            // threw.
            _isLoadingFlow.value = false
            PaymentEvent.ShowMessage.createDefault(translationRepo)
        }
    }

    fun showLegalTerms() {
        // Does nothing when the submission has no TVA form or the form has no legal terms URL.
        val url = input.tvaForm?.legalTermsUrl ?: return
        viewModelScope.launch {
            _eventsFlow.emit(
                PaymentEvent.ShowUiModel(
                    NotificationUiModel(
                        null,
                        title = translationRepo.getLabel(CodeKey.MessageTitle.key),
                        message = url, // The URL will be displayed as the message content
                        button = translationRepo.getLabel(CodeKey.Code1600.key)
                    )
                )
            )
        }
    }

    /**
     * Each one-off instruction to the UI is one of these subclasses, sent on eventsFlow.
     */
    sealed class PaymentEvent {
        /**
         * Carries the URL from the SDK config that submitOrder checked.
         */
        class ShowHostedFields(val hostedFieldsUrl: String) : PaymentEvent()

        class ShowMessage(
            val title: String,
            val subTitle: String,
            val ctaTitle: String,
            val analyticsEvent: TrackingEvent
        ) :
            PaymentEvent() {

            companion object {
                /**
                 * The generic error uses the Code408 label as title, an empty subtitle and the
                 * Code1600 label as the button, tagged with the refused-payment tracking event.
                 */
                fun createDefault(translationRepo: LabelProvider): ShowMessage {
                    return ShowMessage(
                        title = translationRepo.getLabel(CodeKey.Code408.key),
                        subTitle = "",
                        ctaTitle = translationRepo.getLabel(CodeKey.Code1600.key),
                        analyticsEvent = PaymentRefusedTracking.event
                    )
                }

                /**
                 * Each server field wins when present, and each missing one falls back to its
                 * createDefault value; a server xiti is wrapped into a XitiEvent.
                 */
                fun fromFinishOrder(
                    finishOrder: OrderInfo.CtaInfo,
                    translationRepo: LabelProvider
                ): ShowMessage {
                    return ShowMessage(
                        title = finishOrder.title
                            ?: translationRepo.getLabel(CodeKey.Code408.key),
                        subTitle = finishOrder.subTitle ?: "",
                        ctaTitle = finishOrder.ctaTitle
                            ?: translationRepo.getLabel(CodeKey.Code1600.key),
                        analyticsEvent = finishOrder.xiti?.let { TrackingEvent.XitiEvent(it) }
                            ?: PaymentRefusedTracking.event
                    )
                }
            }
        }

        /**
         * Used for DetailedInfo results, which show a payment banner flow.
         */
        class ShowFlow(
            val flow: FlowType,
            val xitiParams: ModelXiti?,
        ) : PaymentEvent()

        class ShowUiModel(
            val uiModel: NotificationUiModel,
        ) : PaymentEvent()

        /**
         * Has the same fields as ShowFlow. It is used for SimpleInfo results and for the
         * already-paid confirmation in submitOrder, which passes no xiti.
         */
        class ShowFlowXiti(
            val flow: FlowType,
            val xitiParams: ModelXiti?,
        ) : PaymentEvent()

        /**
         * Emitted by close, whose close type is never null.
         */
        class CloseFlow(val closeType: CloseType) : PaymentEvent()
    }

    companion object
}
