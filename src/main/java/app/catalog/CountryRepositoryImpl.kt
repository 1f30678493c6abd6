/*
 * Decodes a JSON array of countries once with Moshi while the object is being built. Code lookups
 * then search that list in order and return null when no entry matches.
 */
package app.catalog

import app.loader.MoshiProvider
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelCountry
import okio.buffer
import okio.source
import java.io.InputStream
import java.lang.reflect.Type

class CountryRepositoryImpl(input: InputStream) : CountryRepository {
    /**
     * If the JSON is a literal null, the let below is skipped and this stays unset, so reading it
     * later throws UninitializedPropertyAccessException.
     */
    override lateinit var countries: List<ModelCountry>

    init {
        val moshi = MoshiProvider.buildMoshi()
        val type: Type = Types.newParameterizedType(
            List::class.java,
            ModelCountry::class.java
        )
        val adapter = moshi.adapter<List<ModelCountry>>(type)
        // The nested use blocks close the buffer, the source and the caller's stream, so the
        // stream is read exactly once.
        input.use { stream ->
            stream.source()
                .use { source ->
                    source.buffer()
                        .use { buffered ->
                            adapter.fromJson(buffered)
                        }
                }
        }
            ?.let { countries = it }
    }

    /**
     * Matches on the country code.
     */
    override fun findCountryByCode(code: String): ModelCountry? =
        countries
            .firstOrNull { it.code == code }
}
