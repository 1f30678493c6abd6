/*
 * Converts a sign-up form field between JSON and SignUpFormFieldsApiDTO using Moshi. fromJson
 * walks the object once, matching each key against a fixed option table and holding values in
 * nullable locals. It builds the DTO only after the closing brace, so missing required keys are
 * reported at the end. toJson writes the same six keys the table reads, so its output reads back
 * through fromJson. The option lists and dependent fields are handled by list adapters taken from
 * the shared Moshi instance at construction.
 */
package eu.fenrifen.connection.signup.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.classified.price.ParameterType

class SignUpFormFieldsApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpFormFieldsApiDTO>() {
    /**
     * Key order here fixes the indexes that the when in fromJson switches on, so inserting a key
     * shifts every later branch; note the JSON key dependency_fields versus the Kotlin name
     * dependencyFields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "type",
            "title",
            "mandatory",
            "values",
            "dependency_fields",
        )

    /**
     * One String adapter serves both code and title; the final argument names the property for
     * Moshi's messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code",
        )
    private val parameterTypeAdapter: JsonAdapter<ParameterType> =
        moshi.adapter(
            ParameterType::class.java,
            emptySet(),
            "type",
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "mandatory",
        )
    private val nullableListOfSignUpValueApiDTOAdapter:
        JsonAdapter<List<SignUpValueApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SignUpValueApiDTO::class.java,
            ),
            emptySet(),
            "values",
        )
    /**
     * Each dependency field is decoded as another SignUpFormFieldsApiDTO, so fields nest as deep
     * as the JSON does.
     */
    private val nullableListOfSignUpFormFieldsApiDTOAdapter:
        JsonAdapter<List<SignUpFormFieldsApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SignUpFormFieldsApiDTO::class.java,
            ),
            emptySet(),
            "dependencyFields",
        )

    override fun toString(): String = "GeneratedJsonAdapter(SignUpFormFieldsApiDTO)"

    override fun fromJson(reader: JsonReader): SignUpFormFieldsApiDTO {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var code: String? = null
        var type: ParameterType? = null
        var title: String? = null
        var mandatory: Boolean? = null
        var values: List<SignUpValueApiDTO>? = null
        var dependencyFields: List<SignUpFormFieldsApiDTO>? = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value, so
        // {"code":"a","code":"b"} yields code "b".
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // An explicit JSON null for a required key fails here at once, while an absent key
                // only fails after endObject.
                0 ->
                    code =
                        stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "code",
                            "code",
                            _reader,
                        )
                1 ->
                    type =
                        parameterTypeAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            _reader,
                        )
                2 ->
                    title =
                        stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            _reader,
                        )
                3 ->
                    mandatory =
                        booleanAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "mandatory",
                            "mandatory",
                            _reader,
                        )
                // For both lists, JSON null and a missing key each leave the local null, so the
                // DTO cannot tell them apart.
                4 -> values = nullableListOfSignUpValueApiDTOAdapter.fromJson(_reader)
                5 -> dependencyFields = nullableListOfSignUpFormFieldsApiDTOAdapter.fromJson(_reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Example: an object with code, type and title but no mandatory key gets through the loop
        // and then throws the missing-property error for mandatory here.
        return SignUpFormFieldsApiDTO(
            code = code ?: throw Util.missingProperty("code", "code", _reader),
            type = type ?: throw Util.missingProperty("type", "type", _reader),
            title = title ?: throw Util.missingProperty("title", "title", _reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", _reader),
            values = values,
            dependencyFields = dependencyFields,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SignUpFormFieldsApiDTO?,
    ) {
        // Nulls are refused here; callers that may pass null must use nullSafe(), which writes the
        // JSON null itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.getCode())
        writer.name("type")
        parameterTypeAdapter.toJson(writer, value_.getType())
        writer.name("title")
        stringAdapter.toJson(writer, value_.getTitle())
        writer.name("mandatory")
        booleanAdapter.toJson(writer, value_.isMandatory())
        // A null list is written as JSON null, and whether the key stays in the output depends on
        // the writer's serializeNulls setting.
        writer.name("values")
        nullableListOfSignUpValueApiDTOAdapter.toJson(writer, value_.getValues())
        writer.name("dependency_fields")
        nullableListOfSignUpFormFieldsApiDTOAdapter.toJson(writer, value_.getDependencyFields())
        writer.endObject()
    }
}
