/*
 * Builds an Error whose message joins the ad unit id and each LoadAdError field with "; "; a null
 * error prints every field as "null".
 */
package app.support2

import com.google.android.gms.ads.LoadAdError

fun LoadAdError?.toError(adUnitId: String): Error {
    val components =
        listOf(
            "Failed to load pub",
            "AdUnitId = $adUnitId",
            "Domain = ${this?.domain}",
            "Code = ${this?.code}",
            "Message = ${this?.message}",
            "ResponseInfo = ${this?.responseInfo}",
            "CauseCode = ${this?.cause?.code}",
            "CauseMessage = ${this?.cause?.message}",
        )

    return Error(components.joinToString("; "))
}
