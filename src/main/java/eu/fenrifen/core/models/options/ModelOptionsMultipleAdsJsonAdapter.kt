/*
 * Converts between JSON objects and ModelOptionsMultipleAds with Moshi, using sub-adapters fetched
 * once from the Moshi instance at construction. Reading walks the object's keys, matches each
 * against a fixed name table, and sends the value to the matching adapter. Results are held in
 * locals until the object closes. Only page_info is required: an explicit JSON null and an absent
 * key both raise errors, while the other five members may be missing or null. Writing emits all
 * six names in table order.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import eu.fenrifen.core.models.xiti.ModelXiti

class ModelOptionsMultipleAdsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelOptionsMultipleAds>() {
    /**
     * Each name's position is the index that the when branches in fromJson switch on, so
     * reordering these strings without renumbering the branches would send values into the wrong
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "page_info",
            "options_to_disable",
            "options",
            "remaining_credits",
            "remaining_credits_label",
            "xiti",
        )
    private val modelOptionsMultipleAdsPageInfoAdapter: JsonAdapter<ModelOptionsMultipleAdsPageInfo> =
        moshi.adapter(
            ModelOptionsMultipleAdsPageInfo::class.java,
            emptySet(),
            "pageInfo",
        )
    /**
     * Keys are boxed Integers because generic type arguments must be objects; Moshi's map adapter
     * parses each JSON key string as a number, so {"3": ...} yields key 3.
     */
    private val nullableMapOfIntModelOptionToDisableAdapter:
        JsonAdapter<Map<Int, ModelOptionToDisable>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                Int::class.javaObjectType,
                ModelOptionToDisable::class.java,
            ),
            emptySet(),
            "optionsToDisable",
        )
    private val nullableListOfModelOptionAdapter: JsonAdapter<List<ModelOption>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModelOption::class.java,
            ),
            emptySet(),
            "options",
        )
    /**
     * Boxed Integer type, so a JSON null is read as null instead of failing as a primitive int
     * read would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "remainingCredits",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "remainingCreditsLabel",
        )
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(
            ModelXiti::class.java,
            emptySet(),
            "xiti",
        )

    override fun fromJson(
        reader: JsonReader,
    ): ModelOptionsMultipleAds {
        var pageInfo: ModelOptionsMultipleAdsPageInfo? = null
        var optionsToDisable: Map<Int, ModelOptionToDisable>? = null
        var options: List<ModelOption>? = null
        var remainingCredits: Int? = null
        var remainingCreditsLabel: String? = null
        var xiti: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in the table, or -1 for an unknown key; when a
            // key repeats, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key must have both its name and its value consumed, otherwise the
                    // next selectName would be looking at the stray value instead of a name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // pageInfo may not be an explicit JSON null; unexpectedNull reports the Kotlin
                    // name, the JSON name and the reader's path.
                    pageInfo =
                        modelOptionsMultipleAdsPageInfoAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "pageInfo",
                                "page_info",
                                reader,
                            )
                }

                1 -> optionsToDisable =
                    nullableMapOfIntModelOptionToDisableAdapter.fromJson(
                        reader,
                    )

                2 -> options = nullableListOfModelOptionAdapter.fromJson(reader)
                3 -> remainingCredits = nullableIntAdapter.fromJson(reader)
                4 -> remainingCreditsLabel = nullableStringAdapter.fromJson(reader)
                5 -> xiti = nullableModelXitiAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A page_info key that never appeared fails here, after the loop, rather than inside it;
        // the five optional members pass through as null when absent.
        return ModelOptionsMultipleAds(
            pageInfo =
                pageInfo
                    ?: throw missingProperty(
                        "pageInfo",
                        "page_info",
                        reader,
                    ),
            optionsToDisable = optionsToDisable,
            options = options,
            remainingCredits = remainingCredits,
            remainingCreditsLabel = remainingCreditsLabel,
            xiti = xiti,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ModelOptionsMultipleAds?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every member name is written, including the nullable ones; whether a null member
        // actually appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("page_info")
        modelOptionsMultipleAdsPageInfoAdapter.toJson(writer, value_.pageInfo)
        writer.name("options_to_disable")
        nullableMapOfIntModelOptionToDisableAdapter.toJson(
            writer,
            value_.optionsToDisable,
        )
        writer.name("options")
        nullableListOfModelOptionAdapter.toJson(writer, value_.options)
        writer.name("remaining_credits")
        nullableIntAdapter.toJson(writer, value_.remainingCredits)
        writer.name("remaining_credits_label")
        nullableStringAdapter.toJson(writer, value_.remainingCreditsLabel)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xiti)
        writer.endObject()
    }

    /**
     * Capacity 45 is exactly the result's length: 21 characters for the prefix with its opening
     * parenthesis, 23 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(
            45,
        ) {
            append("GeneratedJsonAdapter(")
            append("ModelOptionsMultipleAds")
            append(')')
        }
}
