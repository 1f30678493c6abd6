/*
 * Decodes a JSON array of classified types once from the stream and serves it both as a full list
 * and through lookups by id. It keeps a nullable list, so a JSON null yields empty or null results
 * rather than an unset property.
 */
package app.catalog

import app.loader.MoshiProvider
import com.squareup.moshi.Types
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.sync.ModelClassifiedType
import okio.buffer
import okio.source
import java.io.InputStream
import java.lang.reflect.Type

class SelraTixRepositoryImpl(input: InputStream) : ClassifiedTypeRepo {

    /**
     * This is null only when the JSON document is a literal null. It is written once in init and
     * never changed.
     */
    private var _selraTix: List<ModelClassifiedType>? = null

    init {
        val moshi = MoshiProvider.buildMoshi()
        val type: Type = Types.newParameterizedType(
            List::class.java,
            ModelClassifiedType::class.java
        )
        val adapter = moshi.adapter<List<ModelClassifiedType>>(type)

        // The stream is read once and closed here. A JSON null leaves the list null, and
        // getSelraTix then returns an empty list.
        _selraTix = input.use { stream ->
            stream.source().use { source ->
                source.buffer().use { buffered -> adapter.fromJson(buffered) }
            }
        }
    }

    override fun getSelraTix(): List<ModelClassifiedType> {
        return _selraTix.orEmpty()
    }

    /**
     * Returns null when the list is null or when no entry has the id. If two entries share an id,
     * the first one's catalogType is returned.
     */
    override fun findCatalogType(id: Int): CatalogType? =
        _selraTix
            ?.firstOrNull { it.id == id }
            ?.catalogType
}
