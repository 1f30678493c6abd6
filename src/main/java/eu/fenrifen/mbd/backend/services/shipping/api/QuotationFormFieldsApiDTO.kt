package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.core.models.options.ModelOptionPropertyValue
import app.form.field.FormField
import app.forms.FormFieldDescriptor
import model.Field
import app.classified.category.FormValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.price.ParameterType

/**
 * code, type, title and mandatory are non-null, so the generated adapter rejects input without
 * them.
 */
@JsonClass(generateAdapter = true)
class QuotationFormFieldsApiDTO(
    val code: String,
    val type: ParameterType,
    val title: String,
    val mandatory: Boolean,
    val values: List<QuotationValueApiDTO>?,
    @Json(name = "more_infos")
    val moreInfo: String?,
    @Json(name = "at_least_one")
    val atLeastOne: List<String>?,
    @Json(name = "selected_value")
    val selectedValue: Int?,
) : FormFieldDescriptor {

    // Boolean groups carry their values as model options, all other types as plain values.
    override val valueType: Field
        get() = if (type == ParameterType.BOOLEAN_GROUP) Field(
            code = code,
            type = type,
            title = title,
            mandatory = mandatory,
            values = null,
            modelOptions = values?.map {
                // A missing id becomes 0 for model options, whereas plain values below pass id
                // through unchanged.
                ModelOptionPropertyValue(it.id ?: 0, it.value, it.title)
            },
            moreInfo = moreInfo,
            atLeastOne = atLeastOne,
            selectedValue = selectedValue,
        )
        else Field(
            code = code,
            type = type,
            title = title,
            mandatory = mandatory,
            values = values?.map {
                // countryCode is kept only for plain values; model options do not carry it.
                FormValue(it.id, it.value, it.title, it.countryCode)
            },
            modelOptions = null,
            moreInfo = moreInfo,
            atLeastOne = atLeastOne,
            selectedValue = selectedValue,
        )

    /**
     * The field's name is its code.
     */
    override val name: String
        get() = code
}
