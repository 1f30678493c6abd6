package eu.fenrifen.core.models.xiti.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXitiData

/**
 * Every key is optional and read as a nullable string. Keys outside the sixteen listed are ignored
 * when reading.
 */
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
     * Copies each value to the field with the same number, one to one. There are no defaults or
     * checks, so nulls pass through unchanged.
     */
    fun toModel(): ModelXitiData {
        return ModelXitiData(
            field5 = x5,
            field6 = x6,
            field7 = x7,
            field8 = x8,
            field9 = x9,
            field10 = x10,
            field11 = x11,
            field12 = x12,
            field13 = x13,
            field14 = x14,
            field15 = x15,
            field16 = x16,
            field17 = x17,
            field18 = x18,
            field19 = x19,
            field20 = x20
        )
    }
}
