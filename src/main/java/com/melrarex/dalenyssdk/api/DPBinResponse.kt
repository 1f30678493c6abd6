package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.feature.DPCardBrand
import w7.c_2

data class DPBinResponse(
    @c_2("brands")
    private var brandsJson: List<DPCardBrandJson>?
) {
    data class DPCardBrandJson(
        val brand: DPCardBrand?
    )

    fun getBrands(): List<DPCardBrand> {
        return this.brandsJson!!
            .map { it.brand }
            .filter { brand -> brand != null && brand != DPCardBrand.UNKNOWN }
            .map { it!! }
    }
}
