/*
 * Retrofit endpoint that posts the map as form fields to a per-call URL and decodes the reply into
 * DPResult.
 */
package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DPResult
import kotlinx.coroutines.Deferred
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface DPService {
    @FormUrlEncoded
    @POST
    fun payentOperationAsync(@Url urlStr: String, @FieldMap params: Map<String, Any>): Deferred<DPResult>
}
