/*
 * Reads and writes ModelSearchQuery as a JSON object with location, sort, filters, page and limit,
 * delegating each field to an adapter obtained from the Moshi instance. fromJson matches names
 * against the options table and skips unknown ones. It records in a bit mask which of the
 * defaulted fields filters, page and limit appeared. When all three appeared, the primary
 * constructor is called directly; otherwise a reflective constructor taking the mask lets Kotlin
 * fill in defaults for the missing ones. toJson always writes all five names, including a null
 * location or sort.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.classified.category.LocationDistance
import app.classified.price.FormValue
import java.lang.reflect.Constructor

class ModelSearchQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelSearchQuery>() {
    /**
     * Caches the reflective constructor. Concurrent first lookups may each resolve it, and
     * volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ModelSearchQuery>? = null

    /**
     * The order of these names fixes the indexes selectName returns, which the when branches in
     * fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location", "sort", "filters",
            "page", "limit")

    private val nullableModelSearchLocationAdapter: JsonAdapter<LocationDistance?> =
            moshi.adapter(LocationDistance::class.java, emptySet(), "location")

    private val nullableModelSortAdapter: JsonAdapter<ModelSort?> =
            moshi.adapter(ModelSort::class.java, emptySet(), "sort")

    private val linkedHashMapOfModelFilterParameterValueTypeAdapter:
            JsonAdapter<LinkedHashMap<ModelFilter, FormValue>> =
            moshi.adapter(Types.newParameterizedType(
            LinkedHashMap::class.java, ModelFilter::class.java, FormValue::class.java),
            emptySet(), "filters")

    /**
     * Shared by page and limit, both read and written as non-null ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "page")

    override fun toString(): String = "GeneratedJsonAdapter(ModelSearchQuery)"

    override fun fromJson(reader: JsonReader): ModelSearchQuery? {
        var location: LocationDistance? = null
        var sort: ModelSort? = null
        var filters: LinkedHashMap<ModelFilter, FormValue>? = null
        // These starting values only take effect when the matching field was read; otherwise the
        // mask makes the constructor default win.
        var page: Int? = 0
        var limit: Int? = 0
        // Starts with every bit set; each defaulted field that is read clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its value are consumed so the reader
                    // stays aligned on the next property.
                    reader.skipName()
                    reader.skipValue()
                }
                // location and sort may be null in JSON, while filters, page and limit throw on an
                // explicit null.
                0 -> location = nullableModelSearchLocationAdapter.fromJson(reader)
                1 -> sort = nullableModelSortAdapter.fromJson(reader)
                2 -> {
                    filters = linkedHashMapOfModelFilterParameterValueTypeAdapter.fromJson(reader)
                    if (filters == null) {
                        throw Util.unexpectedNull("filters", "filters", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    page = intAdapter.fromJson(reader)
                    if (page == null) {
                        throw Util.unexpectedNull("page", "page", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    limit = intAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull("limit", "limit", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // This matches only when the bits for filters, page and limit were all cleared, that is,
        // when all three fields were present.
        return if (mask0 == 0xffffffe3.toInt()) {
            @Suppress("UNCHECKED_CAST")
            ModelSearchQuery(location, sort, filters as LinkedHashMap<ModelFilter, FormValue>, page!!,
                    limit!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ModelSearchQuery> = this.constructorRef ?:
                    ModelSearchQuery::class.java.getDeclaredConstructor(LocationDistance::class.java,
                    ModelSort::class.java, LinkedHashMap::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. Kotlin applies the default for each
            // parameter whose bit is still set in mask0.
            localConstructor.newInstance(location, sort, filters, page, limit, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ModelSearchQuery?) {
        // A nullable query must go through nullSafe(); passing a raw null here throws.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        nullableModelSearchLocationAdapter.toJson(writer, value_.location)
        writer.name("sort")
        nullableModelSortAdapter.toJson(writer, value_.sort)
        writer.name("filters")
        linkedHashMapOfModelFilterParameterValueTypeAdapter.toJson(writer, value_.filters)
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.endObject()
    }
}
