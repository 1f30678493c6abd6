/*
 * Converts between JSON objects and ModelOptionsMultipleAdsPageInfo by reading keys through a name
 * table into nullable locals, then building the object once the JSON object closes. One non-null
 * String adapter serves the five required members and a nullable one serves description2; both are
 * fetched from Moshi at construction. A required member fails in one of two ways: an explicit JSON
 * null throws during the loop, and an absent key throws when the object is built. Writing emits
 * all six JSON names in table order.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ModelOptionsMultipleAdsPageInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelOptionsMultipleAdsPageInfo>() {
    /**
     * Positions here are the indices that the when branches in fromJson match, so the order of
     * these names and the numbering of the branches must stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "description1",
            "description2",
            "description3",
            "button_label",
            "confirm_message",
        )
    /**
     * Shared by title, description1, description3, button_label and confirm_message; because it is
     * typed non-null, each read still checks for a null result coming from a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deactivationTitle",
        )

    override fun fromJson(
        reader: JsonReader,
    ): ModelOptionsMultipleAdsPageInfo {
        // The locals are declared in a different order from the key table, which does not matter
        // because each branch assigns its value by name.
        var title: String? = null
        var pageTitle: String? = null
        var activationTitle: String? = null
        var deactivationTitle: String? = null
        var buttonText: String? = null
        var confirmationMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Each required branch throws unexpectedNull with the Kotlin name first and the
                // JSON name second, e.g. pageTitle with description1.
                0 ->
                    title =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )

                1 ->
                    pageTitle =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "pageTitle",
                            "description1",
                            reader,
                        )

                // description2 is the only member allowed to be null or absent; it stays null in
                // either case.
                2 -> deactivationTitle = nullableStringAdapter.fromJson(reader)
                3 ->
                    activationTitle =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "activationTitle",
                            "description3",
                            reader,
                        )

                4 ->
                    buttonText =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "buttonText",
                            "button_label",
                            reader,
                        )

                5 ->
                    confirmationMessage =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "confirmationMessage",
                            "confirm_message",
                            reader,
                        )
            }
        }
        reader.endObject()
        // Required members are checked in constructor-argument order, so if both title and
        // button_label are absent, the error names title.
        return ModelOptionsMultipleAdsPageInfo(
            title =
                title ?: throw missingProperty(
                    "title",
                    "title",
                    reader,
                ),
            pageTitle =
                pageTitle ?: throw missingProperty(
                    "pageTitle",
                    "description1",
                    reader,
                ),
            deactivationTitle = deactivationTitle,
            activationTitle =
                activationTitle ?: throw missingProperty(
                    "activationTitle",
                    "description3",
                    reader,
                ),
            buttonText =
                buttonText ?: throw missingProperty(
                    "buttonText",
                    "button_label",
                    reader,
                ),
            confirmationMessage =
                confirmationMessage ?: throw missingProperty(
                    "confirmationMessage",
                    "confirm_message",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ModelOptionsMultipleAdsPageInfo?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null deactivationTitle is passed to the nullable adapter; whether description2 then
        // appears as null depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description1")
        stringAdapter.toJson(writer, value_.pageTitle)
        writer.name("description2")
        nullableStringAdapter.toJson(writer, value_.deactivationTitle)
        writer.name("description3")
        stringAdapter.toJson(writer, value_.activationTitle)
        writer.name("button_label")
        stringAdapter.toJson(writer, value_.buttonText)
        writer.name("confirm_message")
        stringAdapter.toJson(writer, value_.confirmationMessage)
        writer.endObject()
    }

    /**
     * Capacity 53 matches the result exactly: 21 characters for the prefix, 31 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(
            53,
        ) {
            append("GeneratedJsonAdapter(")
            append("ModelOptionsMultipleAdsPageInfo")
            append(')')
        }
}
