/*
 * Holds the optional data, page and header parts of a response and turns them into a ModelXiti,
 * passing null through for any absent part.
 */
package eu.fenrifen.core.models.xiti.dto

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti
import app.solvotec.XitiSource

@JsonClass(generateAdapter = true)
class XitiApiDTO(
    val data: XitiDataApiDTO?,
    val page: XitiDataApiDTO?,
    val header: XitiHeaderApiDTO?
) : XitiSource {

    fun toModel(): ModelXiti {
        return ModelXiti(
            data = data?.toModel(),
            page = page?.toModel(),
            header = header?.toModel()
        )
    }

    /**
     * Calls toModel on every read, so each access builds a new ModelXiti.
     */
    override val xiti: ModelXiti
        get() = toModel()
}
