/*
 * Reads and writes ModelMessageActionFilters as a flat JSON object with the keys "status",
 * "classifiedTitle" and "email", all through one String adapter. fromJson accepts the keys in any
 * order and collects each one into a local. It builds the object only after endObject, so every
 * field must have been seen by then. toJson writes the three keys in a fixed order and refuses a
 * null root.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.io.IOException

class ModelMessageActionFiltersJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessageActionFilters>()
    {
        /**
         * The order here fixes the case numbers in fromJson: 0 is status, 1 is classifiedTitle and
         * 2 is email, so reordering this list without changing the when would swap fields.
         */
        private val options: JsonReader.Options =
            JsonReader.Options.of("status", "classifiedTitle", "email")

        /**
         * One adapter serves all three fields because each of them is a plain String.
         */
        private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "status")

        override fun fromJson(reader: JsonReader): ModelMessageActionFilters {
            reader.beginObject()
            var status: String? = null
            var classifiedTitle: String? = null
            var email: String? = null
            while (reader.hasNext()) {
                // Keys not in options come back as -1 and are skipped together with their whole
                // value, so extra fields, even nested ones, do not break parsing.
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        status = stringAdapter.fromJson(reader)
                        // An explicit null fails here, and a repeated key simply overwrites the
                        // earlier value.
                        if (status == null) {
                            throw Util.unexpectedNull(
                                "status", "status",
                                reader
                            )
                        }
                    }

                    1 -> {
                        classifiedTitle = stringAdapter.fromJson(reader)
                        if (classifiedTitle == null) {
                            throw Util.unexpectedNull(
                                "classifiedTitle", "classifiedTitle",
                                reader
                            )
                        }
                    }

                    2 -> {
                        email = stringAdapter.fromJson(reader)
                        if (email == null) {
                            throw Util.unexpectedNull(
                                "email", "email",
                                reader
                            )
                        }
                    }
                }
            }
            reader.endObject()
            // Absent keys are detected only now: for example, {"status":"a","email":"b"} reaches
            // this point with classifiedTitle still null and throws missingProperty for it.
            return ModelMessageActionFilters(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                classifiedTitle =
                        classifiedTitle ?: throw Util.missingProperty(
                            "classifiedTitle", "classifiedTitle", reader
                        ),
                email = email ?: throw Util.missingProperty(
                    "email", "email",
                    reader
                )
            )
        }

        @Throws(IOException::class)
        override fun toJson(writer: JsonWriter, value_: ModelMessageActionFilters?) {
            // A null root is refused rather than written as JSON null; wrapping the adapter with
            // nullSafe() handles it before this point.
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("status")
            stringAdapter.toJson(writer, value_.status)
            writer.name("classifiedTitle")
            stringAdapter.toJson(writer, value_.classifiedTitle)
            writer.name("email")
            stringAdapter.toJson(writer, value_.email)
            writer.endObject()
        }

        override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(")
            append("ModelMessageActionFilters")
            append(')')
        }
    }
