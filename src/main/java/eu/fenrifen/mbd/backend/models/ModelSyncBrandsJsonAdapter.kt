/*
 * Reads and writes ModelSyncBrands as a JSON object with keys id, brand_catalogs and syncDate
 * through three Moshi delegate adapters. Unknown keys are skipped, id and brand_catalogs must be
 * present and non-null, and syncDate may be missing or null. toJson writes all three keys in that
 * order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ModelSyncBrandsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSyncBrands>() {
    /**
     * Indexes 0 to 2 here select the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "brand_catalogs",
		"syncDate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
		emptySet(), "rubricId")

    private val listOfModelBrandCatalogAdapter: JsonAdapter<List<ModelBrandCatalog>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, ModelBrandCatalog::class.java),
		emptySet(), "brandCatalogs")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
		emptySet(), "syncDate")

    override fun fromJson(reader: JsonReader): ModelSyncBrands {
        // Null marks a key not yet seen; rubricId and brandCatalogs are checked after the loop.
        var rubricId: Int? = null
        var brandCatalogs: List<ModelBrandCatalog>? = null
        var syncDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rubricId = intAdapter.fromJson(reader)
                    // A present but null id fails at once with unexpectedNull naming property and
                    // key; an absent id fails later with missingProperty.
                    if (rubricId == null) {
                        throw Util.unexpectedNull("rubricId", "id", reader)
                    }
                }
                1 -> {
                    brandCatalogs = listOfModelBrandCatalogAdapter.fromJson(reader)
                    if (brandCatalogs == null) {
                        throw Util.unexpectedNull("brandCatalogs", "brand_catalogs",
								reader)
                    }
                }
                // syncDate stays null both when the key is missing and when its value is null.
                2 -> syncDate = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No parameter has a default, so the plain constructor suffices and no mask or reflection
        // is needed.
        return ModelSyncBrands(
					rubricId ?: throw Util.missingProperty("rubricId", "id", reader),
					brandCatalogs ?: throw Util.missingProperty("brandCatalogs", "brand_catalogs", reader),
					syncDate
			)
    }

    override fun toJson(writer: JsonWriter, value_: ModelSyncBrands?) {
        // Wrap the adapter with nullSafe to write a null object; otherwise this throws.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.rubricId)
        writer.name("brand_catalogs")
        listOfModelBrandCatalogAdapter.toJson(writer, value_.brandCatalogs)
        writer.name("syncDate")
        nullableStringAdapter.toJson(writer, value_.syncDate)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
		append("GeneratedJsonAdapter(").append("ModelSyncBrands").append(')')
	}
}
