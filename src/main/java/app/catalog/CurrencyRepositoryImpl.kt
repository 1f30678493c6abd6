/*
 * Loads the currency list from a JSON stream when the object is built. It finds currencies by code
 * and throws, rather than returning null, when no code matches.
 */
package app.catalog

import app.loader.MoshiProvider
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelCurrency
import okio.buffer
import okio.source
import java.io.InputStream

class CurrencyRepositoryImpl(input: InputStream) : CurrencyRepository {
    override lateinit var currencies: List<ModelCurrency>

    init {
        val moshi = MoshiProvider.buildMoshi()
        val adapter = moshi.adapter<List<ModelCurrency>>(
            Types.newParameterizedType(List::class.java, ModelCurrency::class.java)
        )
            // A JSON null fails construction with IllegalStateException through error, so
            // currencies is always set once an instance exists.
            input.use { stream ->
                stream.source()
                    .use { source ->
                        source.buffer()
                            .use { buffered ->
                                adapter.fromJson(buffered)
                            }
                    }
            }
                ?.let { currencies = it }
                ?: error("Failed to decode languages data")
    }

    /**
     * Uses first, so an unknown code throws NoSuchElementException. With duplicate codes, the
     * earliest entry in JSON order wins.
     */
    override fun findCurrencyByCode(code: String): ModelCurrency =
        currencies
            .first { it.code == code }
}
