/*
 * Describes one quotation form field from JSON and turns it into a FormField. The keys more_infos,
 * at_least_one and selected_value map to camelCase properties. valueType uses code, type, title,
 * mandatory and values, and it builds a new FormField on each read. moreInfo, atLeastOne and
 * selectedValue are not passed to that FormField.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.core.models.options.ModelOptionPropertyValue
import app.form.field.FormField
import app.forms.FormFieldDescriptor
import app.form.field.SelectOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.price.ParameterType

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
    override val valueType: FormField
        get() = if (type == ParameterType.BOOLEAN_GROUP) FormField(
            identifier = code,
            type = type,
            heading = title,
            isMandatory = mandatory,
            selectableValues = null,
            itemPropertyOptions = values?.map {
                // A missing id becomes 0 here, so two values without ids both end up with id 0.
                ModelOptionPropertyValue(it.id ?: 0, it.value, it.title)
            },
            children = emptyList(),
        )
        else FormField(
            identifier = code,
            type = type,
            heading = title,
            isMandatory = mandatory,
            selectableValues = values?.map {
                // The id is passed as it is, even when it is null, and the fourth argument is
                // always null.
                SelectOption(it.id, it.value, it.title, null, it.countryCode)
            },
            itemPropertyOptions = null,
            children = emptyList(),
        )

    /**
     * The field's name is its code, the same identifier that valueType uses.
     */
    override val name: String
        get() = code
}
