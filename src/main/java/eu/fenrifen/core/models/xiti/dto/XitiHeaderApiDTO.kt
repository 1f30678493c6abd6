/*
 * Carries the header name and three chapter strings, all optional, and copies them unchanged into
 * a ModelXitiHeader.
 */
package eu.fenrifen.core.models.xiti.dto

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXitiHeader

@JsonClass(generateAdapter = true)
class XitiHeaderApiDTO(
    val name: String?,
    val chapter1: String?,
    val chapter2: String?,
    val chapter3: String?
) {

    fun toModel(): ModelXitiHeader {
        return ModelXitiHeader(
            name = name,
            chapter1 = chapter1,
            chapter2 = chapter2,
            chapter3 = chapter3
        )
    }
}
