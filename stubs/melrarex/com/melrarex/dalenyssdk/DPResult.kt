// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.melrarex.dalenyssdk.api.PostProcessingEnabler
import com.melrarex.dalenyssdk.param.DPExecCode
import com.melrarex.dalenyssdk.param.DPOperationType
import java.io.Serializable

/**
 * The outcome of a payment operation: from the platform's answer (JSON, or the query of the redirect URL, both
 * with the platform's upper-case names), from the SDK itself, or from an error that ended the payment.
 */
class DPResult(
    @SerializedName("EXECCODE") private var execCodeValue: String? = null,
    @SerializedName("MESSAGE") var message: String? = null,
    @SerializedName("TRANSACTIONID") var transactionId: String? = null,
    @SerializedName("OPERATIONTYPE") private var operationTypeValue: String? = null,
    @SerializedName("DESCRIPTOR") var descriptor: String? = null,
    /** The 3-D Secure page (base64 HTML) when the card needs it. */
    @SerializedName("REDIRECTHTML") var redirectHtml: String? = null,
) : Serializable, PostProcessingEnabler.PostProcessable {

    @Transient
    var execCode: DPExecCode = DPExecCode.fromCode(execCodeValue)
        private set

    @Transient
    var operationType: DPOperationType? = DPOperationType.fromValue(operationTypeValue)
        private set

    /** The error that ended the payment, for a result made from one. */
    @Transient
    var error: Throwable? = null
        private set

    constructor(error: Throwable) : this(
        execCodeValue = when (error) {
            is com.melrarex.dalenyssdk.error.DPMissingParameterError -> DPExecCode.missingParameter.code
            is com.melrarex.dalenyssdk.error.DPInvalidParameterError -> DPExecCode.invalidParameter.code
            else -> null
        },
        message = error.message,
    ) {
        this.error = error
    }

    /** Gson fills the fields without running the constructor: the codes are read here. */
    override fun gsonPostProcess() {
        execCode = DPExecCode.fromCode(execCodeValue)
        operationType = DPOperationType.fromValue(operationTypeValue)
    }

    override fun toString(): String = "DPResult($execCode, $message, $transactionId)"

    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): DPResult = DPResult(
            execCodeValue = uri.getQueryParameter("EXECCODE"),
            message = uri.getQueryParameter("MESSAGE"),
            transactionId = uri.getQueryParameter("TRANSACTIONID"),
            operationTypeValue = uri.getQueryParameter("OPERATIONTYPE"),
            descriptor = uri.getQueryParameter("DESCRIPTOR"),
        )
    }
}
