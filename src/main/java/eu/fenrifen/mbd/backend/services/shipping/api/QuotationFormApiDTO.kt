/*
 * Describes a quotation form as its fields and its xiti data. meta returns that same xiti object.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.core.models.xiti.dto.XitiApiDTO
import app.forms.FormDescriptor
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuotationFormApiDTO(
    override val fields: List<QuotationFormFieldsApiDTO>?,
    val xiti: XitiApiDTO?,
) : FormDescriptor {
    override val meta: XitiApiDTO?
        get() = xiti
}
