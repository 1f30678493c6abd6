/*
 * Decodes JSON from a buffered source into one object or a list of a given element type, with one
 * lazily built Moshi instance shared by both calls.
 */
package app.json

import app.loader.ApiClient
import app.loader.MoshiProvider
import com.squareup.moshi.Types
import okio.BufferedSource

object JsonMapper : ApiClient.Converter {
    private val moshiLazy = lazy { MoshiProvider.buildMoshi() }
    private val moshi by moshiLazy

    override fun <T> convertList(type: Class<T>, source: BufferedSource): List<T> {
        val adapter = moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type))
        // The source is closed after reading, and a JSON null result throws through the non-null
        // assertion.
        return source.use { adapter.fromJson(it)!! }
    }

    override fun <T> convert(type: Class<T>, source: BufferedSource): T {
        val adapter = moshi.adapter(type)
        return source.use { adapter.fromJson(it)!! }
    }
}
