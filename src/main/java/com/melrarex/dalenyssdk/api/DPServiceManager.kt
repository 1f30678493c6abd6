package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DPResult
import com.melrarex.dalenyssdk.util.ResultCompat
import com.google.gson.GsonBuilder
import dn.c0_2
import dn.i_2
import dn.j0_2
import dn.l_2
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
            l_2.a_2(l_2.h).e(j0_2.TLS_1_2)
                .b(
                    i_2.j1,
                    i_2.e1,
                    i_2.l0, i_2.d1,
                    i_2.k0,
                    i_2.W0,
                    i_2.X,
                    i_2.L0,
                    i_2.V0,
                    i_2.K0,
                    i_2.M,
                    i_2.V,
                    i_2.I
                )
                .a()


        val client = c0_2.a_2()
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
