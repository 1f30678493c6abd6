package com.melrarex.dalenyssdk.api

import kotlinx.coroutines.Deferred
import wn.f_2
import wn.s_2

interface DPBinService {

    @f_2("v2/bin/{bin}")
    fun queryBrandsAsync(@s_2("bin") binNumber: CharSequence): Deferred<DPBinResponse>

}
