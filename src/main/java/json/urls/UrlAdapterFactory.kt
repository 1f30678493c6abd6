/*
 * Supplies a Moshi factory that returns a URL adapter only when the requested type is exactly URL,
 * and returns null for every other type so that Moshi moves on to its other factories.
 */
package json.urls

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import java.net.URL

/**
 * Adapter factory that creates adapters for [URL] values stored as strings.
 */
object UrlAdapterFactory {

    val factory: JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
        this.createAdapter(type, annotations, moshi)
    }

    private fun createAdapter(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        return when {
            // nullSafe lets JSON null decode to null rather than reaching nextString, which would
            // fail on it.
            type === URL::class.java -> UrlAdapter().nullSafe()
            else -> null
        }
    }
}
