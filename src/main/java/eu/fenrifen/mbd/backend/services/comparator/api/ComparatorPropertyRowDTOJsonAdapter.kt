/*
 * Converts ComparatorPropertyRowDTO to and from a JSON object with Moshi. The constructor asks
 * Moshi for one delegate adapter per field type, and the read and write methods share these
 * adapters. fromJson streams the object's names, turns each name into an index through the options
 * table, and fills local variables. It builds the DTO only after the object is closed. values,
 * equal and propertyName are required, while the other five fields accept null or absence, and
 * toJson writes all eight names in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorPropertyRowDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ComparatorPropertyRowDTO>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the when
     * branches in fromJson: 0 is isPrice and 7 is decimalNumbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isPrice",
        "values",
        "equal",
        "propertyName",
        "unitName",
        "currencySymbol",
        "currencyCode",
        "decimalNumbers",
    )

    /**
     * javaObjectType asks for the boxed java.lang.Boolean, so a JSON null can come back as a
     * Kotlin null for isPrice.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isPrice",
    )

    /**
     * Moshi's map adapter reads JSON object keys as names and converts them to the boxed Int key
     * type, so {"3":"red"} becomes 3 to "red".
     */
    private val mapOfIntStringAdapter: JsonAdapter<Map<Int, String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            Int::class.javaObjectType,
            String::class.java,
        ),
        emptySet(),
        "values",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "equal",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "propertyName",
    )

    /**
     * This one adapter serves unitName, currencySymbol and currencyCode, because all three are
     * nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "unitName",
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "decimalNumbers",
    )

    override fun fromJson(reader: JsonReader): ComparatorPropertyRowDTO = reader.run {
        // Each local stays null when its key is absent. If a key appears twice, the later value
        // overwrites the earlier one.
        var isPrice: Boolean? = null
        var values: Map<Int, String>? = null
        var equal: Boolean? = null
        var propertyName: String? = null
        var unitName: String? = null
        var currencySymbol: String? = null
        var currencyCode: String? = null
        var decimalNumbers: Int? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }

                0 -> isPrice = nullableBooleanAdapter.fromJson(this)
                1 -> {
                    // A JSON null for a required field fails here with unexpectedNull, which is a
                    // separate error from the missingProperty raised when the key is absent.
                    values = mapOfIntStringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "values",
                        "values",
                        this,
                    )
                }

                2 -> {
                    equal = booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "equal",
                        "equal",
                        this,
                    )
                }

                3 -> {
                    propertyName = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "propertyName",
                        "propertyName",
                        this,
                    )
                }

                4 -> unitName = nullableStringAdapter.fromJson(this)

                5 -> currencySymbol = nullableStringAdapter.fromJson(this)

                6 -> currencyCode = nullableStringAdapter.fromJson(this)

                7 -> decimalNumbers = nullableIntAdapter.fromJson(this)
            }
        }
        // The whole object must be consumed before the DTO is built, so the missing-field checks
        // below see every key that was present.
        endObject()
        // For example, {"equal":true,"propertyName":"x"} reaches this point with values still null
        // and throws missingProperty for values.
        ComparatorPropertyRowDTO(
            isPrice = isPrice,
            values = values ?: throw Util.missingProperty("values", "values", this),
            equal = equal ?: throw Util.missingProperty("equal", "equal", this),
            propertyName = propertyName ?: throw Util.missingProperty("propertyName", "propertyName", this),
            unitName = unitName,
            currencySymbol = currencySymbol,
            currencyCode = currencyCode,
            decimalNumbers = decimalNumbers,
        )
    }

    /**
     * The nullable fields are written through nullValue, so whether their names appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ComparatorPropertyRowDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("isPrice")
            nullableBooleanAdapter.toJson(this, value.isPrice)
            name("values")
            mapOfIntStringAdapter.toJson(this, value.values)
            name("equal")
            booleanAdapter.toJson(this, value.equal)
            name("propertyName")
            stringAdapter.toJson(this, value.propertyName)
            name("unitName")
            nullableStringAdapter.toJson(this, value.unitName)
            name("currencySymbol")
            nullableStringAdapter.toJson(this, value.currencySymbol)
            name("currencyCode")
            nullableStringAdapter.toJson(this, value.currencyCode)
            name("decimalNumbers")
            nullableIntAdapter.toJson(this, value.decimalNumbers)
            endObject()
        }
    }

    /**
     * This is the label shown when the adapter is printed, for example in Moshi error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ComparatorPropertyRowDTO)"
}
