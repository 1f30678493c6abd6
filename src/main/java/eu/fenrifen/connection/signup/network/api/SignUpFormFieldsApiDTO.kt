/*
 * Describes one sign-up form field from the API and converts it, along with its nested dependency
 * fields, into the app's FormField model. toModel picks a shape by type. For BOOLEAN_GROUP, values
 * become ModelOptionPropertyValue entries in the sixth argument and the fifth is null. For every
 * other type, values become SelectOption entries in the fifth argument and the sixth is null. Null
 * values stay null, and null dependency fields become an empty list.
 */
package eu.fenrifen.connection.signup.network.api

import app.classified.price.ParameterType
import app.form.field.FormField as FormFieldModel
import app.form.field.SelectOption

import eu.fenrifen.core.models.options.ModelOptionPropertyValue

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import form.FormField

@JsonClass(generateAdapter = true)
class SignUpFormFieldsApiDTO(
    private val code: String,
    private val type: ParameterType,
    private val title: String,
    private val mandatory: Boolean,
    private val values: List<SignUpValueApiDTO>?,
    @Json(name = "dependency_fields") private val dependencyFields: List<SignUpFormFieldsApiDTO>?
) : FormField {

  override fun toModel(): FormFieldModel =
    if (getType() == ParameterType.BOOLEAN_GROUP) {
      FormFieldModel(
          getCode(),
          getType(),
          getTitle(),
          isMandatory(),
          null,
          getValues()?.map {
            // For example, a BOOLEAN_GROUP field with two values yields two entries built from id,
            // value and title, dropping isPro and countryCode.
            ModelOptionPropertyValue(
                it.id,
                it.value,
                it.title
            )
          },
          false,
          getDependencyFields()?.map { it.toModel() } ?: emptyList()
      )
    } else {
      FormFieldModel(
          getCode(),
          getType(),
          getTitle(),
          isMandatory(),
          getValues()?.map {
            // Unlike the boolean-group branch, these options also keep isPro and countryCode.
            SelectOption(
                it.id,
                it.value,
                it.title,
                it.isPro,
                it.countryCode
            )
          },
          null,
          false,
          getDependencyFields()?.map { it.toModel() } ?: emptyList()
      )
    }

  fun getCode(): String = code

  fun getDependencyFields(): List<SignUpFormFieldsApiDTO>? = dependencyFields

  fun isMandatory(): Boolean = mandatory

  fun getTitle(): String = title

  fun getType(): ParameterType = type

  fun getValues(): List<SignUpValueApiDTO>? = values
}
