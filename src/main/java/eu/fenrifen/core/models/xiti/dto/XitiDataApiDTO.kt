/*
 * Holds sixteen optional strings read from the JSON keys "5" to "20", each bound by @Json to the
 * property with the same number after x.
 */
package eu.fenrifen.core.models.xiti.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXitiData

@JsonClass(generateAdapter = true)
class XitiDataApiDTO(
    @Json(name = "5") val x5: String?,
    @Json(name = "6") val x6: String?,
    @Json(name = "7") val x7: String?,
    @Json(name = "8") val x8: String?,
    @Json(name = "9") val x9: String?,
    @Json(name = "10") val x10: String?,
    @Json(name = "11") val x11: String?,
    @Json(name = "12") val x12: String?,
    @Json(name = "13") val x13: String?,
    @Json(name = "14") val x14: String?,
    @Json(name = "15") val x15: String?,
    @Json(name = "16") val x16: String?,
    @Json(name = "17") val x17: String?,
    @Json(name = "18") val x18: String?,
    @Json(name = "19") val x19: String?,
    @Json(name = "20") val x20: String?
) {
    /**
     * Copies each field one to one, so a key that was absent from the JSON reaches the model as
     * null.
     */
    fun toModel(): ModelXitiData {
        return ModelXitiData(
            x5 = x5,
            x6 = x6,
            x7 = x7,
            x8 = x8,
            x9 = x9,
            x10 = x10,
            x11 = x11,
            x12 = x12,
            x13 = x13,
            x14 = x14,
            x15 = x15,
            x16 = x16,
            x17 = x17,
            x18 = x18,
            x19 = x19,
            x20 = x20
        )
    }
}
