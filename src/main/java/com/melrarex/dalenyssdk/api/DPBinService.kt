/*
 * Retrofit endpoint that looks up card brands for a BIN, returning a Deferred that
 * DPServiceManager awaits.
 */
package com.melrarex.dalenyssdk.api

import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path

interface DPBinService {

    @GET("v2/bin/{bin}")
    fun queryBrandsAsync(@Path("bin") binNumber: CharSequence): Deferred<DPBinResponse>

}
