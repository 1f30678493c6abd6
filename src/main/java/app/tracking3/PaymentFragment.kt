/*
 * Runs a checkout screen that collects an optional TVA number, lets the user pick card or bank
 * transfer, and submits the order through CheckoutViewModel. The view model's flows drive what the
 * screen shows. onViewCreated wires the widgets, starts one collector per flow, then registers
 * result listeners. View-model events open success, error, legal-terms or notification screens
 * under string keys. Those screens answer under the same keys and are popped. Card payment runs
 * through the payment SDK singleton, whose delegate callbacks feed the view model, and the final
 * close type reaches the caller under the request key.
 */
package app.tracking3

import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.extensions.addFragment
import app.extensions.setTextWithoutWatcher
import app.extensions.showFragment
import app.flow.factory.InfoBannerColors
import app.flow.factory.UiColors
import app.session.SessionHandle
import app.loading.LoadingOverlay
import app.payment.model.MelrarexSdkConfig
import app.payment.model.PaymentMethod
import app.payment.model2.AdPostContract
import app.payment.model2.PaymentDataHolder
import app.payment.model2.PaymentDataHolder.PaymentSubmission
import app.core.ServiceLocator
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponentListener
import app.tracking2.TrackingEvent
import button.ButtonComponentUiModel
import com.melrarex.dalenyssdk.DALENYSSDK
import com.melrarex.dalenyssdk.DPResult
import com.melrarex.dalenyssdk.param.DPUiConfig
import kotlinx.coroutines.flow.collectLatest
import adpost.AdSuccessFragment
import components.NotificationComponentFragment
import textinputcomponent.TextInputUiModel
import app.banner.InfoBannerUiModel
import databinding.PaymentBinding
import errors.ErrorFragment

/** Output: [AdPostContract.CloseType]. */
class PaymentFragment : BaseScreenFragment(), PaymentDataHolder, MBDInfoHelperComponentListener, DALENYSSDK.DALENYSSDKDelegate {

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws a
     * NullPointerException outside that window, so every view access must happen while the view
     * exists.
     */
    private var binding: PaymentBinding? = null
    /**
     * Built in bindViews and never cleared; if isLoadingFlow were collected before bindViews ran,
     * the overlay would be null and showing or hiding would be silently skipped.
     */
    private var loadingOverlay: LoadingOverlay? = null

    /**
     * Kept so the TVA collector can hand setTextWithoutWatcher the same watcher that bindViews
     * registered; it stays null until bindViews runs.
     */
    private var textWatcher: TextWatcher? = null

    private fun requireBinding(): PaymentBinding = binding!!
    /**
     * Read lazily from the arguments written by newInstance; a missing key throws
     * IllegalArgumentException on first use, which is when a CloseFlow result is sent.
     */
    private val requestKey by lazy { requireNotNull(arguments?.getString("REQUEST_KEY")) }

    init {
        flags.set(1, true)
    }

    /**
     * The factory receives this fragment and the PaymentSubmission from the arguments; as with
     * requestKey, a missing INPUT_KEY throws when the view model is first touched, which happens
     * during bindViews.
     */
    private val viewModel by viewModels<CheckoutViewModel> {
        CheckoutViewModel.ViewModelFactory(this, requireNotNull(arguments?.getParcelable<PaymentSubmission>("INPUT_KEY")))
    }

    /**
     * isChecked is not read, so any change on a radio selects that radio's mode. Identity
     * comparison with the binding decides which radio fired, and any other view is ignored.
     */
    private fun onPaymentModeChecked(buttonView: CompoundButton, isChecked: Boolean) {
        when {
            buttonView === requireBinding().bankTransferRadio -> viewModel.selectBankTransfer()
            buttonView === requireBinding().cardRadio -> viewModel.selectCard()
        }
    }
    /**
     * One shared instance, so paymentModeFlow can detach and reattach the same object on both
     * radios.
     */
    private val paymentModeListener = CompoundButton.OnCheckedChangeListener(::onPaymentModeChecked)

    /**
     * Answer from ErrorFragment: pops the error screen, then tells the view model the screen is
     * visible again.
     */
    private fun onErrorResult(key: String, bundle: Bundle) {
        activity?.supportFragmentManager?.popBackStack()
        viewModel.onViewShown()
    }

    private fun onLegalTermsResult(key: String, bundle: Bundle) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onTvaMoreInfoResult(key: String, bundle: Bundle) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * The close type comes from the success screen's bundle and is null if that key is absent; it
     * is passed on unchanged to viewModel.close.
     */
    private fun onSuccessResult(key: String, result: Bundle) {
        activity?.supportFragmentManager?.popBackStack()
        val closeType = result.getParcelable<AdPostContract.CloseType>("OUTPUT_CLOSE_TYPE_KEY")
        viewModel.close(closeType = closeType)
    }

    /**
     * Each key matches the tag of a screen this fragment adds. Tying the listeners to
     * viewLifecycleOwner removes them when the view is destroyed, so a recreated view registers
     * them again in onViewCreated.
     */
    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener("NAV_ERROR_KEY", viewLifecycleOwner, ::onErrorResult)
        activity?.supportFragmentManager?.setFragmentResultListener("NAV_SUCCESS_KEY", viewLifecycleOwner, ::onSuccessResult)
        activity?.supportFragmentManager?.setFragmentResultListener("NAV_LEGAL_TERMS_KEY", viewLifecycleOwner, ::onLegalTermsResult)
        activity?.supportFragmentManager?.setFragmentResultListener("NAV_TVA_MORE_INFO_KEY", viewLifecycleOwner, ::onTvaMoreInfoResult)
    }

    /**
     * The suppression covers the container touch listeners, which call performClick themselves on
     * ACTION_UP.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews() {
        // The overlay needs the root view, so this can run only after onCreateView has returned
        // it.
        loadingOverlay = LoadingOverlay(
            rootView = view,
            fragmentManager = parentFragmentManager,
            lifecycleScope = lifecycleScope,
            loadingFragmentTag = "LOADING_KEY"
        )
        with(requireBinding()) {
            // All labels come from the view model's translations. Inside run, bare names are
            // translation fields, and this@with picks binding views whose names collide with them,
            // such as title or threeDSecureNotice.
            viewModel.translations.run {
                this@with.title.text = complementaryInfoTitle

                // TVA
                textInput.bindUiModel(TextInputUiModel(tvaNumberTitle, tvaMoreInfo))
                // Routes taps on the input's info helper to this fragment's onNotify.
                textInput.infoHelperComponentListener = this@PaymentFragment
                // Every edit pushes the text to setTvaNumber, and null text stays null. The
                // watcher is also stored so that programmatic updates can bypass it.
                textInput.getEditTextView().addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                        override fun afterTextChanged(s: Editable?) {
                            viewModel.setTvaNumber(s?.toString())
                        }
                    }.also { this@PaymentFragment.textWatcher = it }
                )
                tvaSubmitButton.bind(
                    ButtonComponentUiModel(
                        submitTvaCTA,
                        UiColors.primary,
                        UiColors.secondary
                    )
                )
                tvaSubmitButton.setOnClickListener(::onSubmitClicked)
                // Visibility of the TVA form and of both payment containers is read once per view
                // from the view model and is not observed afterwards.
                tvaForm.isVisible = viewModel.isTvaRequired

                // Payment
                this@with.cardLabel.text = paymentModeCardTitle
                this@with.tvaLabel.text = invoiceConfirmationTitle
                this@with.tvaHint.text = invoiceConfirmationSubTitle
                this@with.amountLabel.text = paymentModeTitle
                this@with.totalLabel.text = paymentModeBankTransferTitle
                submitButton.bind(
                    ButtonComponentUiModel(
                        submitOrderCTA,
                        UiColors.primary,
                        UiColors.secondary
                    )
                )
                submitButton.setOnClickListener(::onSecondaryActionClicked)
                legalNotice.setMessage(
                    message = legalTermsTitle,
                    firstMessageHighlightedText = legalTermsFirstMessage,
                    secondMessageHighlightedText = legalTermsSecondMessage
                )
                legalNotice.firstMessageClickableView.setOnClickListener(::onFirstLinkClicked)
                legalNotice.secondMessageClickableView.setOnClickListener(::onSecondLinkClicked)

                paymentModeBankTransferContainer.isVisible = viewModel.isBankTransferConfigured
                // A touch anywhere on a container is forwarded to its radio, so the whole row acts
                // as the radio button.
                paymentModeBankTransferContainer.setOnTouchListener(::onBankTransferTouched)
                paymentModeCardContainer.isVisible = viewModel.isCardConfigured
                paymentModeCardContainer.setOnTouchListener(::onCardTouched)
                // Both radios share one listener; paymentModeFlow removes it while it sets their
                // checked states.
                cardRadio.setOnCheckedChangeListener(paymentModeListener)
                bankTransferRadio.setOnCheckedChangeListener(paymentModeListener)
                this@with.threeDSecureNotice.render(InfoBannerUiModel(threeDSecureNotice, backgroundColor = InfoBannerColors.info))
            }
        }
    }

    private fun onSubmitClicked(view: View) {
        viewModel.submitTvaNumber()
    }

    /**
     * Configures the payment SDK singleton with the config's keys and URLs and the app's primary
     * color. It then registers this fragment as delegate and routes hosted-fields results to the
     * view model. It runs on every invoiceDataFlow emission, so each new config reinitializes the
     * SDK and registers again.
     */
    private fun initializeSdk(config: MelrarexSdkConfig) {
        val uiConfig = DPUiConfig(requireContext())
            .setPrimaryColor(ContextCompat.getColor(requireContext(), UiColors.primary))
        val configuration = DALENYSSDK.Configuration(
            config.apiKeyId,
            config.apiKey,
            config.directUrl,
            config.redirectUrl
        ).setUiConfig(uiConfig)
        // The SDK is given the application context, so the singleton receives no activity
        // reference.
        DALENYSSDK.getInstance().initialize(requireActivity().applicationContext, configuration)
        DALENYSSDK.getInstance().registerDelegate(this)
        DALENYSSDK.getInstance().registerHostedFiledsDelegate { result -> viewModel.onHostedFieldsResult(result) }
    }

    /**
     * The order submit button; canSubmitFlow enables or disables it.
     */
    private fun onSecondaryActionClicked(view: View) = viewModel.submitOrder()

    /**
     * Both legal links open the legal-terms controller as the root of a new NavigationFragment
     * tagged NAV_LEGAL_TERMS_KEY. This link asks for a Default-type session, while the second link
     * uses getSession. Either answer arrives through onLegalTermsResult.
     */
    private fun onFirstLinkClicked(view: View) = ServiceLocator.legalTerms.getSessionOfType(
        requestKey = "NAV_LEGAL_TERMS_KEY",
        sessionType = SessionHandle.SessionType.Default
    ).controller.run {
        this@PaymentFragment.parentFragmentManager.addFragment(
            fragment = NavigationFragment.newInstance(rootFragment = this),
            tag = "NAV_LEGAL_TERMS_KEY"
        )
    }

    private fun onSecondLinkClicked(view: View) = ServiceLocator.legalTerms.getSession(requestKey = "NAV_LEGAL_TERMS_KEY").controller.run {
        this@PaymentFragment.parentFragmentManager.addFragment(
            fragment = NavigationFragment.newInstance(rootFragment = this),
            tag = "NAV_LEGAL_TERMS_KEY"
        )
    }

    /**
     * Returns true to consume the event, so the container does no touch handling of its own;
     * performClick on ACTION_UP keeps click semantics for accessibility services.
     */
    private fun onBankTransferTouched(view: View, motionEvent: MotionEvent): Boolean {
        requireBinding().bankTransferRadio.dispatchTouchEvent(motionEvent)
        if (motionEvent.action == MotionEvent.ACTION_UP) view.performClick()
        return true
    }

    private fun onCardTouched(view: View, motionEvent: MotionEvent): Boolean {
        requireBinding().cardRadio.dispatchTouchEvent(motionEvent)
        if (motionEvent.action == MotionEvent.ACTION_UP) view.performClick()
        return true
    }

    /**
     * All collectors run in the view lifecycle scope and stop when the view is destroyed. They
     * start executing at once on the main thread, so bindViews must already have set textWatcher
     * and loadingOverlay.
     */
    private fun observeState() {
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        lifecycleScope.launch {
            viewModel.invoiceDataFlow.collectLatest {
                initializeSdk(it)
            }
        }
        lifecycleScope.launch {
            viewModel.tvaNumberFlow.collectLatest {
                // If textWatcher is still null, the value is dropped rather than deferred.
                textWatcher?.let { textWatcher: TextWatcher ->
                    requireBinding().textInput.getEditTextView().setTextWithoutWatcher(watcher = textWatcher, text = it)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.messages.collectLatest { messages ->
                requireBinding().table.render(messages)
            }
        }
        // Each event becomes one navigation or SDK action. No branch suspends, so collectLatest
        // never cuts a branch short.
        lifecycleScope.launch {
            viewModel.eventsFlow.collectLatest { event: CheckoutViewModel.PaymentEvent ->
                when (event) {
                    is CheckoutViewModel.PaymentEvent.CloseFlow -> {
                        // Sends the close type to whoever created this fragment with requestKey,
                        // through Fragment.setFragmentResult.
                        setFragmentResult(requestKey, bundleOf("OUTPUT_CLOSE_TYPE_KEY" to event.closeType))
                    }

                    is CheckoutViewModel.PaymentEvent.ShowFlow -> {
                        // Tracking happens only when xiti parameters are present; the success
                        // screen opens either way and replies under NAV_SUCCESS_KEY.
                        event.xitiParams?.let { ServiceLocator.services.tracker.track(event = TrackingEvent.XitiScreen(xiti = it)) }
                        parentFragmentManager.addFragment(
                            fragment = AdSuccessFragment.newInstance(
                                requestKey = "NAV_SUCCESS_KEY",
                                flowType = event.flow
                            ),
                            tag = "NAV_SUCCESS_KEY"
                        )
                    }

                    is CheckoutViewModel.PaymentEvent.ShowFlowXiti -> {
                        event.xitiParams?.let { ServiceLocator.services.tracker.track(event = TrackingEvent.XitiScreen(xiti = it))}
                        parentFragmentManager.addFragment(
                            fragment = AdSuccessFragment.newInstance(
                                requestKey = "NAV_SUCCESS_KEY",
                                flowType = event.flow
                            ),
                            tag = "NAV_SUCCESS_KEY"
                        )
                    }
                    is CheckoutViewModel.PaymentEvent.ShowHostedFields -> DALENYSSDK.getInstance().showHostedFields(event.hostedFieldsUrl)
                    is CheckoutViewModel.PaymentEvent.ShowMessage -> {
                        // The analytics event is always tracked before the error screen opens, and
                        // the screen's CTA answer reaches onErrorResult.
                        ServiceLocator.services.tracker.track(event = event.analyticsEvent)
                        parentFragmentManager.addFragment(
                            fragment = ErrorFragment.newInstance("NAV_ERROR_KEY", event.title, event.subTitle, event.ctaTitle),
                            tag = "NAV_ERROR_KEY"
                        )
                    }

                    is CheckoutViewModel.PaymentEvent.ShowUiModel -> {
                        // The notification answers under NAV_TVA_MORE_INFO_KEY, which
                        // onTvaMoreInfoResult pops; nothing is shown if the fragment has no
                        // activity.
                        val fragment = NotificationComponentFragment.newInstance(
                            model = event.uiModel,
                            smallModalKey = "NAV_TVA_MORE_INFO_KEY"
                        )
                        activity?.let {
                            it.supportFragmentManager.showFragment(
                                fragment = fragment,
                                activity = it,
                                fragmentName = "NAV_TVA_MORE_INFO_KEY"
                            )
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.canSubmitFlow.collectLatest { canSubmit ->
                requireBinding().submitButton.isEnabled = canSubmit
                // A disabled button is also dimmed: canSubmit false gives isEnabled false and
                // alpha 0.5, while true restores alpha 1.
                val alpha = if (canSubmit) 1f else 0.5f
                requireBinding().submitButton.alpha = alpha
            }
        }
        lifecycleScope.launch {
            viewModel.paymentModeFlow.collectLatest { paymentMode ->
                val binding = requireBinding()
                // The listeners are removed before isChecked is set, so these programmatic changes
                // do not call selectCard or selectBankTransfer and feed the view model its own
                // state back. For example, mode Card checks cardRadio and unchecks
                // bankTransferRadio without triggering a callback.
                binding.cardRadio.setOnCheckedChangeListener(null)
                binding.bankTransferRadio.setOnCheckedChangeListener(null)
                when (paymentMode) {
                    PaymentMethod.Card -> {
                        binding.cardRadio.isChecked = true
                        binding.bankTransferRadio.isChecked = false
                    }

                    PaymentMethod.BankTransfer -> {
                        binding.cardRadio.isChecked = false
                        binding.bankTransferRadio.isChecked = true
                    }

                    // When no mode is chosen yet, both radios are unchecked.
                    null -> {
                        binding.cardRadio.isChecked = false
                        binding.bankTransferRadio.isChecked = false
                    }
                }
                // The listeners are reattached only after both states are set, so user taps are
                // reported again.
                binding.cardRadio.setOnCheckedChangeListener(paymentModeListener)
                binding.bankTransferRadio.setOnCheckedChangeListener(paymentModeListener)
            }
        }
        lifecycleScope.launch {
            // The 3-D Secure notice is visible only while card is selected.
            viewModel.isCardSelectedFlow.collectLatest { isCardSelected ->
                requireBinding().threeDSecureNotice.isVisible = isCardSelected
            }
        }
        lifecycleScope.launch {
            viewModel.isLoadingFlow.collectLatest { isLoading ->
                if (isLoading) {
                    loadingOverlay?.showLoading()
                } else {
                    loadingOverlay?.hideLoading()
                }
            }
        }
    }

    /**
     * SDK delegate callbacks: a cancellation and the final DPResult go straight to the view model.
     */
    override fun userDidCancelTransaction() = viewModel.onPaymentCancelled()

    override fun deliverResult(dpResult: DPResult) = viewModel.onPaymentResult(dpResult)

    /**
     * Satisfies PaymentDataHolder by returning this fragment itself.
     */
    override val paymentDetails: BaseScreenFragment get() = this

    /**
     * SDK log messages are ignored.
     */
    override fun logged(logMessage: String) = Unit
    /**
     * Called for a tap on the TVA input's info helper, because bindViews sets this fragment as the
     * listener; it asks the view model to showLegalTerms.
     */
    override fun onNotify() = viewModel.showLegalTerms()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Drops the binding, then unregisters both delegates set in initializeSdk so SDK callbacks
     * stop reaching this fragment once its view is gone. A new view registers them again when
     * invoiceDataFlow emits.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        DALENYSSDK.getInstance().unregisterDelegate()
        DALENYSSDK.getInstance().unregisterHostedFieldsDelegate()
    }

    /**
     * Order matters: bindViews creates the overlay and text watcher that the collectors started by
     * observeState rely on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeState()
        registerResultListeners()
    }

    companion object {
        /**
         * The only shown way to supply the two argument keys read by requestKey and the view-model
         * factory; PaymentSubmission must be Parcelable to go into the bundle.
         */
        fun newInstance(requestKey: String, input: PaymentSubmission): PaymentFragment {
            val fragment = PaymentFragment().apply {
                arguments = bundleOf(
                    "REQUEST_KEY" to requestKey,
                    "INPUT_KEY" to input,
                )
            }

            return fragment
        }
    }
}
