/*
 * Shows a payment page in a WebView inside a fragment and closes the hosting activity once
 * navigation reaches the SDK's configured redirect URL. createFragment stores the HTML and payment
 * parameters in the fragment arguments, and onViewCreated reads them back. onViewCreated then
 * configures the WebView and either renders the stored HTML or asks DALENYSSDK to run the payment
 * operation, with this fragment as its DPFragmentDelegate. loadingEnd writes any HTML it receives
 * back into the arguments, so a later onViewCreated renders it without starting a new operation.
 * Every intercepted navigation is either matched against the redirect URL or reloaded in the same
 * WebView.
 */
package com.melrarex.dalenyssdk

import com.melrarex.dalenyssdk.R
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams
import kotlin.jvm.JvmStatic

class DPUIFragmentWebView : Fragment(), DALENYSSDK.DPFragmentDelegate {

    /**
     * Payment page markup; null means no page exists yet, and onViewCreated then starts a payment
     * operation instead of rendering.
     */
    private var html: String? = null
    private lateinit var paymentParams: DPBasePayAuthParams
    private val mime = "text/html"
    /**
     * With this encoding, loadData decodes the string as base64, so the html handed to it must
     * already be base64-encoded.
     */
    private val encoding = "base64"

    /**
     * Must run before any loadData so that JavaScript, DOM storage and the redirect interception
     * are active for the first page; onViewCreated calls it just before loading.
     */
    private fun setWebView() {
        requireView().findViewById<WebView>(R.id.webview)!!
            .settings
            .javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview)!!
            .settings
            .domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webview)!!
            .settings
            .javaScriptCanOpenWindowsAutomatically =
            true
        requireView().findViewById<WebView>(R.id.webview)!!
            .settings
            .setSupportZoom(true)


        requireView().findViewById<WebView>(R.id.webview)!!
            .webViewClient = object : WebViewClient() {


            // Finishes the payment when the redirect URL is reached, otherwise keeps browsing.
            private fun redirectUrl(url: String, webView: WebView) {
                val uri = Uri.parse(url)
                val redirect = Uri.parse(DALENYSSDK.getInstance().redirectUrl)
                // Only scheme, authority and path are compared, so a URL whose query string
                // differs from the configured one still matches, and the full URI, query included,
                // goes to DPResult.fromUri.
                if (uri.scheme == redirect.scheme && uri.authority == redirect.authority && uri.path == redirect.path) {
                    DPResult.fromUri(uri).also {
                        DALENYSSDK.getInstance().finalizePayment(it)
                    }
                    // Finishing comes after finalizePayment so the result is handed to the SDK
                    // before the activity closes.
                    requireActivity().finish()
                } else {
                    // Loading the URL here and returning true keeps all navigation inside this
                    // WebView instead of handing it to another app.
                    webView.loadUrl(url)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                redirectUrl(request.url.toString(), view)
                return true
            }

            // Older-API string overload, routed the same way so both signatures give identical
            // redirect handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                redirectUrl(url, view)
                return true
            }
        }
    }

    /**
     * A null html means the operation produced no page, so the activity is closed without calling
     * finalizePayment.
     */
    override fun loadingEnd(html: String?) {
        if (html != null) {
            this.html = html
            // When arguments is null, the page is not cached and a recreated view would start the
            // operation again.
            arguments?.putString("HTMLCODE", html)
            (activity as? DPUIActivityMain)?.loadingEnd()
            requireView().findViewById<WebView>(R.id.webview)!!
                .loadData(html, mime, encoding)
        } else {
            requireActivity().finish() // closing activity.
        }
    }

    override fun loadingStart() {
        (requireActivity() as? DPUIActivityMain)?.loadingStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dp_fragment_webview, container, false);

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments, so the fragment must be built with createFragment; otherwise this
        // throws.
        with(arguments!!) {
            html = getString("HTMLCODE")
        }
        with(arguments!!) {
            // The cast throws if "OPTIONPARAMS" is missing or holds another type.
            paymentParams = getSerializable("OPTIONPARAMS") as DPBasePayAuthParams
        }
        (requireActivity() as? DPUIActivityMain)?.setActionBarTitle("")
        this.setWebView()
        if (html != null) {
            requireView().findViewById<WebView>(R.id.webview)!!
                .loadData(html!!, mime, encoding);
        } else {
            val delegate = this
            // Passes this fragment as the delegate whose loadingStart and loadingEnd methods are
            // defined above.
            DALENYSSDK.getInstance().attemptPaymentOp(paymentParams, delegate)
        }
    }

    companion object {

        /**
         * JvmStatic lets Java callers invoke createFragment on the class itself.
         */
        @JvmStatic
        fun createFragment(html: String?, options: DPBasePayAuthParams) =
            DPUIFragmentWebView().apply {
                arguments = Bundle().apply {
                    putString("HTMLCODE", html)
                    putSerializable("OPTIONPARAMS", options)
                }
            }
    }
}
