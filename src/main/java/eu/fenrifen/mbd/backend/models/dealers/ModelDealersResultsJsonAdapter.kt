/*
 * Converts a dealer search result between JSON and ModelDealersResults. fromJson walks the object
 * key by key, keeps each recognised value in a local variable and builds the result only after the
 * closing brace. offset, limit, dealers and nb_results must be present and non-null, while the
 * label, tracking block and ad parameters may be absent. An absent or null sorts list becomes an
 * empty list. toJson writes all eight names in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * JSON serialization for ModelDealersResults: offset, limit, dealers and nb_results are required;
 * an absent sorts list is empty.
 */
class ModelDealersResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelDealersResults>() {
    /**
     * The position of each name is the index selectName returns (offset 0 through pub 7), so this
     * list and the when branches below must be reordered together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "offset", "limit", "dealers", "nb_results", "nb_results_label", "xiti", "sorts", "pub"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "offset")
    private val listOfModelDealerAdapter: JsonAdapter<List<ModelDealer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ModelDealer::class.java), emptySet(), "dealers"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nbResultsLabel")
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")
    /**
     * Typed nullable so that a JSON null for sorts is accepted here and replaced by an empty list
     * when the result is built.
     */
    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ModelSort::class.java), emptySet(), "sorts"
    )
    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> = moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    override fun fromJson(reader: JsonReader): ModelDealersResults {
        var offset: Int? = null
        var limit: Int? = null
        var dealers: List<ModelDealer>? = null
        var nbResults: Int? = null
        var nbResultsLabel: String? = null
        var xitiParams: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var adParams: ModelAdParams? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails at once, naming both the Kotlin property
                // and the JSON key. If a key appears twice, the later value overwrites the earlier
                // one.
                0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
                2 -> dealers = listOfModelDealerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealers", "dealers", reader)
                3 -> nbResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbResults", "nb_results", reader)
                // The optional fields take whatever the adapter returns, so a JSON null and an
                // absent key both leave them null.
                4 -> nbResultsLabel = nullableStringAdapter.fromJson(reader)
                5 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                6 -> sorts = listOfModelSortAdapter.fromJson(reader)
                7 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name must be consumed before its value. Keys not in options, whatever
                    // their value, are passed over and do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are found only here, after the whole object is read. For example,
        // {"offset":0,"limit":20,"dealers":[]} ends in missingProperty for nbResults, reported as
        // nb_results.
        return ModelDealersResults(
            offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            dealers = dealers ?: throw Util.missingProperty("dealers", "dealers", reader),
            nbResults = nbResults ?: throw Util.missingProperty("nbResults", "nb_results", reader),
            nbResultsLabel = nbResultsLabel,
            xitiParams = xitiParams,
            sorts = sorts ?: listOf(),
            adParams = adParams
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelDealersResults?) {
        if (value_ == null) {
            // Only a null top-level value is refused. Nullable fields inside it are still handed
            // to their adapters.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("dealers")
        listOfModelDealerAdapter.toJson(writer, value_.dealers)
        writer.name("nb_results")
        intAdapter.toJson(writer, value_.nbResults)
        // With a standard Moshi JsonWriter, a null here drops this name from the output unless the
        // writer's serializeNulls is set.
        writer.name("nb_results_label")
        nullableStringAdapter.toJson(writer, value_.nbResultsLabel)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, value_.sorts)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value_.adParams)
        writer.endObject()
    }
}
