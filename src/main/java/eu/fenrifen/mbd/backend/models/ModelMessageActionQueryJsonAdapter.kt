/*
 * Reads and writes ModelMessageActionQuery as an object with one "parameters" key. The nested
 * object goes to the adapter Moshi returns for ModelMessageActionParametersQuery, so that
 * adapter's own rules apply inside it.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.io.IOException

class ModelMessageActionQueryJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessageActionQuery>()
    {
        private val options: JsonReader.Options = JsonReader.Options.of("parameters")
        /**
         * Requested once per adapter instance and reused for every read and write of the nested
         * value.
         */
        private val modelMessageActionParametersQueryAdapter: JsonAdapter<ModelMessageActionParametersQuery> =
            moshi.adapter(
                ModelMessageActionParametersQuery::class.java, emptySet(),
                "parameters"
            )

        override fun fromJson(reader: JsonReader): ModelMessageActionQuery {
            reader.beginObject()
            var parameters: ModelMessageActionParametersQuery? = null
            while (reader.hasNext()) {
                // Unknown keys next to "parameters" are skipped together with their values, and
                // matching uses the exact name through options.
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        parameters = modelMessageActionParametersQueryAdapter.fromJson(reader)
                        // A JSON null fails here, while an object that lacks the key fails after
                        // endObject with missingProperty, so both cases throw but with different
                        // messages.
                        if (parameters == null) {
                            throw Util.unexpectedNull(
                                "parameters", "parameters", reader
                            )
                        }
                    }
                }
            }
            reader.endObject()
            return ModelMessageActionQuery(
                parameters =
                        parameters ?: throw Util.missingProperty("parameters", "parameters", reader)
            )
        }

        @Throws(IOException::class)
        override fun toJson(writer: JsonWriter, value_: ModelMessageActionQuery?) {
            // Refuses a null root, so callers that need nullable output wrap this adapter with
            // nullSafe().
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("parameters")
            modelMessageActionParametersQueryAdapter.toJson(writer, value_.parameters)
            writer.endObject()
        }

        override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(")
            append("ModelMessageActionQuery")
            append(')')
        }
    }
