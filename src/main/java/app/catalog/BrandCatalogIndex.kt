package app.catalog

import app.loader.MoshiProvider
import app.util.DescriptiveError
import com.squareup.moshi.Types
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand
import eu.fenrifen.core.models.sync.ModelNormalizedBrand
import okio.buffer
import okio.source
import java.io.InputStream

/**
 * Indexes brands by rubric and catalog type, decoding the stream once at construction.
 */
class BrandCatalogIndex(private val input: InputStream, private val classifiedTypeRepo: ClassifiedTypeRepo): BrandRepository {

    /**
     * Maps a rubric id to a catalog type, then to the ids of the brands listed under that pair.
     */
    private var rubricTypes: Map<Int, Map<CatalogType, List<Int>>>
    private var brandsById: Map<Int, ModelBrand>

    init {
        val adapter = MoshiProvider.buildMoshi().adapter<List<ModelNormalizedBrand>>(Types.newParameterizedType(List::class.java, ModelNormalizedBrand::class.java))
        val modelBrands = input.use { json ->
            json.source().use { json ->
                json.buffer().use { json -> adapter.fromJson(json) }
            }
        }
        val rTypes = hashMapOf<Int, MutableMap<CatalogType, MutableList<Int>>>()
        val brandbs = hashMapOf<Int, ModelBrand>()

        // A JSON null document leaves both indexes empty.
        modelBrands?.let {
            // loop through all the brands retrieved
            it.forEach {  mb ->
                // loop through all rubrics in the brandRubrics property

                mb.brandRubrics.forEach { rbs ->
                    val types = mutableListOf<CatalogType>()

                    // lets try to map each types to a CatalogType
                    rbs.typeIds.forEach { tid ->
                        val t = classifiedTypeRepo.findCatalogType(tid)
                        // found a mapping for this
                        t?.let { type -> types.add(type) }
                        // if there is nothing to map... we simply ignore ?
                    }

                    // if one of the array have a different size, we have a missing mapping
                    if (rbs.typeIds.size != types.size)
                        DescriptiveError("Failed to map catalog types from ints ${rbs.typeIds}")

                    // we have all type of catalog for each rubric, lets map the rubric to the brand

                    types.forEach { type ->
                        val next = rTypes.getOrPut(rbs.id) { hashMapOf() }
                        // A brand is added once for each type it lists in each rubric, and
                        // duplicates in the input are kept.
                        val list = next.getOrPut(type) { arrayListOf() }
                        list.add(mb.id)
                        // Only brands with at least one mapped type end up in brandsById.
                        brandbs[mb.id] = ModelBrand(mb.id, mb.name)
                    }
                }
            }
        }

        rubricTypes = rTypes
        brandsById = brandbs
    }
}
