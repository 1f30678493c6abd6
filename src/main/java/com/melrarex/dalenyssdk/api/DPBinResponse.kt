/*
 * Gson model of a BIN lookup reply, whose getBrands method yields only the recognised card brands.
 */
package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.feature.DPCardBrand
import com.google.gson.annotations.SerializedName

data class DPBinResponse(
    @SerializedName("brands")
    private var brandsJson: List<DPCardBrandJson>?
) {
    data class DPCardBrandJson(
        val brand: DPCardBrand?
    )

    /**
     * Throws if "brands" was absent; for example [A, null, UNKNOWN] gives [A].
     */
    fun getBrands(): List<DPCardBrand> {
        return this.brandsJson!!
            .map { it.brand }
            .filter { brand -> brand != null && brand != DPCardBrand.UNKNOWN }
            .map { it!! }
    }
}
