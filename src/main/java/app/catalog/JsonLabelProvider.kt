package app.catalog

import app.loader.MoshiProvider
import app.util.titleCase
import com.squareup.moshi.Types
import java.io.InputStream
import java.util.Locale
import okio.buffer
import okio.source

/**
 * Provides translations and capitalization for words used throughout the app.
 * @param input InputStream - JSON object mapping label keys to their translations
 */
class JsonLabelProvider(input: InputStream) : LabelProvider {
    private lateinit var labelMap: Map<String, String>

    init {
        val moshi = MoshiProvider.buildMoshi()
        // Every JSON value must be a string. Moshi rejects other value types when decoding.
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val adapter = moshi.adapter<Map<String, String>>(type)

        val resultMap = input.use {
            it.source().use { requestBody ->
                requestBody.buffer().use { adapter.fromJson(it) }
            }
        }

        if (resultMap != null) {
            labelMap = resultMap
            LabelProvider.current = this
        }
    }

    /**
     * Attempts to find corresponding value in translation map provided.
     * When a translation cannot be found the key itself is
     * assigned for the expected return.
     *
     * @param key String - A key, indirectly related to the value it may represent
     * @param capitalizationType ResultState - how the returned label should be capitalized
     */
    override fun get(key: String, capitalizationType: ResultState): String {
        // A missing key is returned exactly as given, with no capitalization applied.
        val translation = labelMap[key] ?: return key

        return when (capitalizationType) {
            ResultState.EmptyState -> translation
            // Only the first character changes, using the default locale: "new ads" becomes "New
            // ads".
            ResultState.LoadingState -> translation.replaceFirstChar {
                if (it.isLowerCase()) {
                    it.titlecase(Locale.getDefault())
                } else {
                    it.toString()
                }
            }

            ResultState.SuccessState -> translation.titleCase()
        }
    }
}
