package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.DPResult
import kotlinx.coroutines.Deferred
import wn.d_2
import wn.e_2
import wn.o_2
import wn.y_2

interface DPService {
    @e_2
    @o_2
    fun payentOperationAsync(@y_2 urlStr: String, @d_2 params: Map<String, Any>): Deferred<DPResult>
}
