package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DPResult
import com.melrarex.dalenyssdk.util.ResultCompat
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.CipherSuite
import okhttp3.TlsVersion
import okhttp3.ConnectionSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rn.a_2
import un.u_2
import kotlin.jvm.JvmStatic

class DPServiceManager private constructor() {

    internal lateinit var service: DPService
    private lateinit var binService: DPBinService

    init {
        // Using okhttp3 logging interceptor
        val logging = a_2()
            .apply { b(a_2.a_3.BASIC) }


        val gson = GsonBuilder().c(PostProcessingEnabler()).create()

        // TLS 1.2 connection spec with an explicit list of cipher suites
        val spec =
            ConnectionSpec.a_2(ConnectionSpec.h).e(TlsVersion.TLS_1_2)
                .b(
                    CipherSuite.j1,
                    CipherSuite.e1,
                    CipherSuite.l0, CipherSuite.d1,
                    CipherSuite.k0,
                    CipherSuite.W0,
                    CipherSuite.X,
                    CipherSuite.L0,
                    CipherSuite.V0,
                    CipherSuite.K0,
                    CipherSuite.M,
                    CipherSuite.V,
                    CipherSuite.I
                )
                .a()


        val client = OkHttpClient.a_2()
            .a(logging)
            .h(listOf(spec))
            .a(SSLHandshakeInterceptor())
            .d()

        service = u_2.b_2()
            .g(client)
            .d("https://secure-test.payments.example/")
            .b(vn.a_2.f(gson))
            .a(o8.a_2.a.a())
            .e()
            .b(DPService::class.java)

        binService = u_2.b_2()
            .g(client)
            .d("https://processing.sandbox.payments.example/")
            .b(vn.a_2.f(gson))
            .a(o8.a_2.a.a())
            .e()
            .b(DPBinService::class.java)

    }

    fun paymentOperation(
        url: String,
        params: Map<String, Any>,
        callback: m0.a_2<ResultCompat<DPResult>>
    ) {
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
        } catch (e: Throwable) {
            null
        }
    }

    companion object {
        @JvmStatic
        val instance = DPServiceManager()
    }
}
