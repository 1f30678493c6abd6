/*
 * Reads a JSON string as a java.net.URL by parsing it with OkHttp's HttpUrl and converting the
 * result, and writes a URL back as its string form.
 */
package json.urls

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.IOException
import java.net.URL

class UrlAdapter : JsonAdapter<URL>() {
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): URL {
        val urlString: String = reader.nextString()
        val httpUrl = urlString.toHttpUrlOrNull() ?: throw IOException("Failed to parse url: $urlString")
        return httpUrl.toUrl()
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: URL?) {
        // A null value is written as JSON null.
        writer.value(value?.toString())
    }

    override fun toString(): String = "JsonAdapter(URL)"
}
