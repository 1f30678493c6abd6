/*
 * Converts a sign-up option between JSON and SignUpValueApiDTO. fromJson reads keys in any order
 * into nullable locals and skips unknown keys. It constructs the DTO once the object closes,
 * requiring id, value and title and leaving is_pro and country_code optional. toJson writes the
 * five keys under the names in the option table, so its output reads back.
 */
package eu.fenrifen.connection.signup.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignUpValueApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpValueApiDTO>() {
    /**
     * The indexes 0 to 4 here are what selectName returns and what the when below dispatches on;
     * unlisted keys yield -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "value",
            "title",
            "is_pro",
            "country_code",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "id",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "value",
        )
    /**
     * Asking for the boxed Boolean class makes Moshi return a null-tolerant adapter, so "is_pro":
     * null reads as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isPro",
        )
    /**
     * This is a separate nullable String adapter for country_code, because value and title must
     * reject null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "countryCode",
        )

    override fun toString(): String = "GeneratedJsonAdapter(SignUpValueApiDTO)"

    override fun fromJson(reader: JsonReader): SignUpValueApiDTO {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var id: Int? = null
        var value: String? = null
        var title: String? = null
        var isPro: Boolean? = null
        var countryCode: String? = null
        // A repeated key overwrites its earlier value, and an unknown key has its name and value
        // skipped together so the reader stays aligned.
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 ->
                    id =
                        intAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            _reader,
                        )
                // Errors for this key carry the label value__ beside the JSON name value.
                1 ->
                    value =
                        stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "value__",
                            "value",
                            _reader,
                        )
                2 ->
                    title =
                        stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            _reader,
                        )
                // Null and absent both leave these locals null, so
                // {"id":1,"value":"v","title":"t"} gives isPro and countryCode null.
                3 -> isPro = nullableBooleanAdapter.fromJson(_reader)
                4 -> countryCode = nullableStringAdapter.fromJson(_reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Required values still missing after the whole object is read throw here; for example, an
        // object without title fails on title even if id and value were present.
        return SignUpValueApiDTO(
            id = id ?: throw Util.missingProperty("id", "id", _reader),
            value = value ?: throw Util.missingProperty("value__", "value", _reader),
            title = title ?: throw Util.missingProperty("title", "title", _reader),
            isPro = isPro,
            countryCode = countryCode,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SignUpValueApiDTO?,
    ) {
        // Top-level nulls are rejected; wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("is_pro")
        nullableBooleanAdapter.toJson(writer, value_.isPro)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.endObject()
    }
}
