/*
 * Names the keys of application language settings. Each annotated constant is read from and
 * written to JSON under the same text it holds as code, for example RedirectAA under AA_REDIRECT.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false) enum class ApplicationLanguageKey(val code: String) {
    Site(""),
    RedirectSite(""),
    DisableSite(""),

    /**
     * Each site code AA, MZ and TC appears in three forms: plain, with a _REDIRECT suffix and with
     * a DISABLE_ prefix.
     */
    @Json(name = "AA") AA("AA"),
    @Json(name = "MZ") MZ("MZ"),
    @Json(name = "TC") TC("TC"),
    @Json(name = "AA_REDIRECT") RedirectAA("AA_REDIRECT"),
    @Json(name = "MZ_REDIRECT") RedirectMZ("MZ_REDIRECT"),
    @Json(name = "TC_REDIRECT") RedirectTC("TC_REDIRECT"),

    @Json(name = "CURRENCY") Currency("CURRENCY"),

    @Json(name = "CGU") CGU("CGU"),
    @Json(name = "CGV") CGV("CGV"),
    @Json(name = "CGV_PUB") CGV_PUB("CGV_PUB"),
    @Json(name = "LEGAL") Legal("LEGAL"),
    @Json(name = "PERSONAL") Personal("PERSONAL"),
    @Json(name = "VALIDATION") Validation("VALIDATION"),

    @Json(name = "DISABLE_AA") DisableAA("DISABLE_AA"),
    @Json(name = "DISABLE_MZ") DisableMZ("DISABLE_MZ"),
    @Json(name = "DISABLE_TC") DisableTC("DISABLE_TC"),

    @Json(name = "ACCOUNT_CREATION") SignUp("ACCOUNT_CREATION"),
}
