/*
 * Singleton holding two Retrofit services that share one OkHttp client and one Gson instance: one
 * for payment operations and one for BIN brand lookups. The constructor builds everything eagerly,
 * so the first access to instance sets up both services. paymentOperation runs the request on the
 * IO dispatcher in GlobalScope and delivers either the result or the thrown error to the callback
 * on the main thread. queryBinApi is a suspend function that turns every failure except
 * cancellation into null.
 */
package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DPResult
import com.melrarex.dalenyssdk.util.ResultCompat
import androidx.core.util.Consumer
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.CipherSuite
import okhttp3.TlsVersion
import okhttp3.ConnectionSpec
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlin.jvm.JvmStatic

class DPServiceManager private constructor() {

    /**
     * Internal visibility lets other SDK code call DPService directly, bypassing
     * paymentOperation's callback wrapping.
     */
    internal lateinit var service: DPService
    private lateinit var binService: DPBinService

    init {
        // Using okhttp3 logging interceptor
        val logging = HttpLoggingInterceptor()
            .apply { level = HttpLoggingInterceptor.Level.BASIC }


        // Both services decode with this single Gson instance, so the registered factory applies
        // to payment results and BIN replies alike.
        val gson = GsonBuilder().registerTypeAdapterFactory(PostProcessingEnabler()).create()

        // TLS 1.2 connection spec with an explicit list of cipher suites
        val spec =
            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA
                )
                .build()


        // Because this is the only connection spec, plain-HTTP URLs are refused, and servers that
        // lack TLS 1.2 with one of the listed suites fail the handshake; application interceptors
        // run in the order they are added, so logging runs first.
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectionSpecs(listOf(spec))
            .addInterceptor(SSLHandshakeInterceptor())
            .build()

        // A relative url passed to paymentOperation resolves against this base URL, while an
        // absolute one replaces it.
        service = Retrofit.Builder()
            .client(client)
            .baseUrl("https://secure-test.payments.example/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(DPService::class.java)

        binService = Retrofit.Builder()
            .client(client)
            .baseUrl("https://processing.sandbox.payments.example/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(DPBinService::class.java)

    }

    fun paymentOperation(
        url: String,
        params: Map<String, Any>,
        callback: Consumer<ResultCompat<DPResult>>
    ) {
        // The job is not tied to any lifecycle and is not returned, so the caller cannot cancel it
        // and the callback may fire after the caller is gone.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = service.payentOperationAsync(urlStr = url, params = params).await()
                withContext(Dispatchers.Main) {
                    callback.accept(ResultCompat.success(result))
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    callback.accept(ResultCompat.failure(e))
                }
            }
        }
    }


   suspend fun queryBinApi(bin: CharSequence): DPBinResponse? {
        return try {
             binService.queryBrandsAsync(bin).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Null covers network, HTTP and parsing failures alike, so callers cannot tell these
            // cases apart.
            null
        }
    }

    companion object {
        /**
         * Created when the companion object initialises, on first access to instance.
         */
        @JvmStatic
        val instance = DPServiceManager()
    }
}
