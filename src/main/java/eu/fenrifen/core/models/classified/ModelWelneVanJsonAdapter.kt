/*
 * ModelWelneVanJsonAdapter converts ModelWelneVan to and from a JSON object with a string "title"
 * and a "classifieds" array of ModelRelatedClassified. Both fields are required and non-null. An
 * explicit JSON null fails as soon as it is read, and a missing key fails only after the whole
 * object has been consumed. Unknown keys are skipped.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ModelWelneVanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelWelneVan>() {
    /**
     * selectName maps title to 0 and classifieds to 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "classifieds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * A parameterized List type is needed because List<ModelRelatedClassified> is erased at
     * runtime. Moshi then uses its own adapter for the element type when handling each item.
     */
    private val listOfModelRelatedClassifiedAdapter:
            JsonAdapter<List<ModelRelatedClassified>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelRelatedClassified::class.java),
            emptySet(), "classifieds")

    override fun toString(): String =
        "GeneratedJsonAdapter(ModelWelneVan)"

    override fun fromJson(reader: JsonReader): ModelWelneVan {
        var title: String? = null
        var classifieds: List<ModelRelatedClassified>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A literal null for title throws unexpectedNull here, with the reader's current
                // path in the error.
                0 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title",
                    "title", reader)
                1 -> classifieds = listOfModelRelatedClassifiedAdapter.fromJson(reader)
                    ?: throw unexpectedNull("classifieds",
                        "classifieds", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here. For example, {"title": "x"} passes the loop and
        // then throws missingProperty for classifieds.
        return ModelWelneVan(
            title = title ?: throw missingProperty("title", "title", reader),
            classifieds = classifieds ?: throw missingProperty("classifieds", "classifieds", reader)
        )
    }

    /**
     * A null top-level value throws. Otherwise both fields are always written, because neither can
     * be null.
     */
    override fun toJson(writer: JsonWriter, value: ModelWelneVan?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("classifieds")
        listOfModelRelatedClassifiedAdapter.toJson(writer, value.classifieds)
        writer.endObject()
    }
}
