// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DALENYSSDK
import javax.net.ssl.SSLHandshakeException
import okhttp3.Interceptor
import okhttp3.Response

/** Passes each request on and logs, through the SDK, the TLS handshake: its version and cipher, or its failure. */
class SSLHandshakeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val host = chain.request().url.host
        val response = try {
            chain.proceed(chain.request())
        } catch (e: SSLHandshakeException) {
            DALENYSSDK.log("TLS handshake with $host failed: ${e.message}", e)
            throw e
        }
        response.handshake?.let { DALENYSSDK.log("TLS with $host: ${it.tlsVersion.javaName}, ${it.cipherSuite.javaName}", null) }
        return response
    }
}
