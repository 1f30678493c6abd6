// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
// The SDK's entry point. Billing here answers unpaid: the card form is shown and checked, but a card payment
// is refused (exec code 4001) unless a test sets cardPaymentsAccepted; no payment platform is called.
package com.melrarex.dalenyssdk

import android.content.Context
import android.content.Intent
import android.util.Log
import com.melrarex.dalenyssdk.feature.DPHostedFieldsResult
import com.melrarex.dalenyssdk.param.DPAmount
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams
import com.melrarex.dalenyssdk.param.DPExecCode
import com.melrarex.dalenyssdk.param.DPUiConfig
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsBankCard
import java.util.Locale
import java.util.UUID

class DALENYSSDK private constructor() {

    /** The app's side of a payment. */
    interface DALENYSSDKDelegate {
        fun userDidCancelTransaction()
        fun deliverResult(dpResult: DPResult)
        fun logged(logMessage: String)
    }

    /** A screen of the SDK that waits for an operation: loadingEnd gets the 3-D Secure page, or null when done. */
    interface DPFragmentDelegate {
        fun loadingStart()
        fun loadingEnd(html: String?)
    }

    class Configuration(
        val apiKeyId: String,
        val apiKey: String,
        val directUrl: String,
        val redirectUrl: String,
    ) {
        internal var ui: DPUiConfig? = null

        fun setUiConfig(uiConfig: DPUiConfig): Configuration = apply { ui = uiConfig }
    }

    private var context: Context? = null
    private var configuration: Configuration? = null
    private var delegate: DALENYSSDKDelegate? = null
    private var hostedFieldsDelegate: ((DPHostedFieldsResult) -> Unit)? = null

    /** The hosted fields page being shown, while the card typed there waits to become a token. */
    private var hostedFieldsUrl: String? = null

    val uiConfig: DPUiConfig
        get() = configuration?.ui ?: DPUiConfig(requireContext())

    /** The primary colour of the SDK's screens, before initialize that of the context's theme. */
    internal fun primaryColor(context: Context): Int = configuration?.ui?.primaryColor ?: DPUiConfig(context).primaryColor

    val redirectUrl: String
        get() = requireConfiguration().redirectUrl

    fun initialize(context: Context, configuration: Configuration) {
        this.context = context.applicationContext ?: context
        this.configuration = configuration
    }

    fun registerDelegate(delegate: DALENYSSDKDelegate) {
        this.delegate = delegate
    }

    fun unregisterDelegate() {
        delegate = null
    }

    fun registerHostedFiledsDelegate(delegate: (DPHostedFieldsResult) -> Unit) {
        hostedFieldsDelegate = delegate
    }

    fun unregisterHostedFieldsDelegate() {
        hostedFieldsDelegate = null
    }

    /** Shows the card fields; the card typed there comes back to the hosted fields delegate as a token. */
    fun showHostedFields(url: String) {
        requireConfiguration()
        hostedFieldsUrl = url
        val params = DPAuthorizationParamsBankCard().apply {
            setEnableBrandSelection(true)
            setHideClientEmail(true)
        }
        start(DPUIActivityMain.formIntent(requireContext(), params))
    }

    /**
     * Starts a payment with these details. A card already given as a hosted fields token is charged at once;
     * otherwise the card form is shown for it.
     */
    fun payment(
        identifier: String?,
        amount: DPAmount?,
        clientIdent: String?,
        description: String?,
        orderId: String?,
        params: DPBasePayAuthParams,
    ) {
        requireConfiguration()
        params.identifier = identifier
        params.amount = amount
        params.clientIdent = clientIdent
        params.cartDescription = description
        params.orderId = orderId
        if (params is DPAuthorizationParamsBankCard && params.hfToken != null) {
            attemptPaymentOp(params, null)
        } else {
            start(DPUIActivityMain.formIntent(requireContext(), params))
        }
    }

    /** Runs the operation for checked params: the hosted fields' tokenisation, or the charge. */
    fun attemptPaymentOp(params: DPBasePayAuthParams, delegate: DPFragmentDelegate?) {
        delegate?.loadingStart()
        if (hostedFieldsUrl != null && params is DPAuthorizationParamsBankCard && params.hfToken == null) {
            hostedFieldsUrl = null
            val vendorData = mapOf(
                "step5[payment][hf-token]" to "hf-" + UUID.randomUUID(),
                "step5[payment][full-name]" to params.cardFullName.orEmpty(),
                "step5[payment][selected-brand]" to (params.selectedBrand?.name?.lowercase(Locale.ROOT) ?: ""),
            )
            delegate?.loadingEnd(null)
            hostedFieldsDelegate?.invoke(DPHostedFieldsResult(vendorData))
            return
        }
        val result = charge(params)
        delegate?.loadingEnd(null)
        finalizePayment(result)
    }

    /** Hands the result of the payment to the app. */
    fun finalizePayment(result: DPResult) {
        log("Payment finished: $result", result.error)
        delegate?.deliverResult(result)
    }

    /** The user left the SDK's screens before the payment ended. */
    fun cancelTransaction() {
        hostedFieldsUrl = null
        delegate?.userDidCancelTransaction()
    }

    private fun charge(params: DPBasePayAuthParams): DPResult = if (cardPaymentsAccepted) {
        DPResult(
            execCodeValue = DPExecCode.success.code,
            message = "The transaction has been accepted.",
            transactionId = UUID.randomUUID().toString(),
            operationTypeValue = params.operationType?.name,
            descriptor = params.cartDescription,
        )
    } else {
        DPResult(
            execCodeValue = DPExecCode.refused.code,
            message = "The bank refused the transaction.",
            operationTypeValue = params.operationType?.name,
        )
    }

    private fun start(intent: Intent) {
        requireContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun requireContext(): Context = checkNotNull(context) { "DALENYSSDK is not initialized" }

    private fun requireConfiguration(): Configuration = checkNotNull(configuration) { "DALENYSSDK is not initialized" }

    companion object {
        private val instance = DALENYSSDK()

        /**
         * Test hook: whether a card payment is accepted. False (unpaid) unless a test sets it; nothing in the
         * app does.
         */
        @JvmStatic
        var cardPaymentsAccepted = false

        @JvmStatic
        fun getInstance(): DALENYSSDK = instance

        @JvmStatic
        fun log(message: String, error: Throwable?) {
            Log.d("DALENYSSDK", message, error)
            instance.delegate?.logged(message)
        }
    }
}
