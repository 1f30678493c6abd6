/*
 * Decodes a JSON list of activity domains once, at construction, and keeps it in memory. It then
 * serves the whole list or looks up a domain by id.
 */
package app.catalog

import eu.fenrifen.core.models.ModelActivityDomain
import app.loader.MoshiProvider
import com.squareup.moshi.Types
import okio.buffer
import okio.source
import java.io.InputStream

class StreamActivityDomainRepo(private val input: InputStream): ActivityDomainRepo {

    private var domains: List<ModelActivityDomain> = ArrayList()

    init {
        val adapter = MoshiProvider.buildMoshi().adapter<List<ModelActivityDomain>>(Types.newParameterizedType(List::class.java, ModelActivityDomain::class.java))

        // Closes the stream after reading. If the decode yields null, domains stays an empty list.
        input.use { json ->
            json.source().use { json ->
                json.buffer().use { json ->
                    adapter.fromJson(json)?.let {
                        domains = it
                    }
                }
            }
        }
    }

    override fun getDomains(): List<ModelActivityDomain> {
        return domains
    }

    override fun findById(id: Int): ModelActivityDomain? {
        // Scans the list in order and returns the first domain with a matching id, or null.
        return domains.firstOrNull { it.id == id }
    }
}
