/*
 * Converts ModelSearchResults to and from JSON with Moshi, mapping the keys offset, limit,
 * classifieds, xiti, sorts, nb_results, nb_classifieds, create_alert and pub onto its nine
 * constructor parameters. Each field is read and written through a per-type delegate adapter built
 * once from the Moshi instance. fromJson gathers values in locals plus a bit mask recording which
 * defaulted parameters appeared. It then either calls the constructor directly or, when one of
 * those is absent, calls a reflected defaults-aware constructor that it caches. toJson writes
 * every property in a fixed key order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class ModelSearchResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSearchResults>() {
    /**
     * Key order here fixes the indexes returned by selectName in fromJson, so reordering the names
     * means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offset", "limit",
		"classifieds", "xiti", "sorts", "nb_results", "nb_classifieds", "create_alert",
		"pub")

    /**
     * Shared by offset and limit, both of which reject a JSON null in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
		emptySet(), "offset")

    private val listOfModelClassifiedAdapter: JsonAdapter<List<ModelClassified>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassified::class.java),
		emptySet(), "classifieds")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti> =
		moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java), emptySet(), "sorts")

    /**
     * Shared by nb_results and nb_classifieds, which both stay null whether the key is absent or
     * its value is null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
		emptySet(), "nbResults")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
		emptySet(), "createAlert")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams> =
		moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    /**
     * Holds the reflected defaults constructor after its first lookup; volatile so a value stored
     * by one thread is seen by others, and a thread that races at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ModelSearchResults>? = null

    override fun fromJson(reader: JsonReader): ModelSearchResults {
        // These zeros only fill the primitive slots when the defaults constructor is used, where a
        // set mask bit makes it substitute the declared default instead.
        var offset: Int? = 0
        var limit: Int? = 0
        var classifieds: List<ModelClassified>? = null
        var xitiParams: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var nbResults: Int? = null
        var nbClassifieds: Int? = null
        var createAlert: Boolean? = null
        var adParams: ModelAdParams? = null
        // All bits start set; reading offset, limit or sorts clears bit 0, 1 or 4, and each bit
        // still set tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key, whose name
            // and value are skipped; a repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    offset = intAdapter.fromJson(reader)
                    if (offset == null) {
                        throw Util.unexpectedNull("offset", "offset", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    limit = intAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull("limit", "limit", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    classifieds = listOfModelClassifiedAdapter.fromJson(reader)
                    if (classifieds == null) {
                        throw Util.unexpectedNull("classifieds", "classifieds",
								reader)
                    }
                }
                // xiti, nb_results, nb_classifieds, create_alert and pub accept null and never
                // touch the mask.
                3 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                4 -> {
                    sorts = listOfModelSortAdapter.fromJson(reader)
                    if (sorts == null) {
                        throw Util.unexpectedNull("sorts", "sorts", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> nbResults = nullableIntAdapter.fromJson(reader)
                6 -> nbClassifieds = nullableIntAdapter.fromJson(reader)
                7 -> createAlert = nullableBooleanAdapter.fromJson(reader)
                8 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xffffffec is -1 with bits 0, 1 and 4 cleared, so equality means offset, limit and sorts
        // were all present; if limit were missing the mask would be 0xffffffee and the reflective
        // path below runs.
        if (mask0 == 0xffffffec.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val offsetNonNull = offset!!
            val limitNonNull = limit!!
            // classifieds has no default, so its absence fails here on either path.
            val classifiedsNonNull = classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader)
            val sortsNonNull = sorts as List<ModelSort>
            return ModelSearchResults(
					offsetNonNull,
					limitNonNull,
					classifiedsNonNull,
					xitiParams,
					sortsNonNull,
					nbResults,
					nbClassifieds,
					createAlert,
					adParams
			)
        }

        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The lookup matches the nine declared parameter types, then the int mask and the
            // marker type that Kotlin's defaults constructor takes.
            localConstructor = ModelSearchResults::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType, List::class.java, ModelXiti::class.java,
					List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
					Boolean::class.javaObjectType, ModelAdParams::class.java,
					Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter; offset, limit or sorts may still hold
        // placeholders here, which the constructor replaces with defaults according to their mask
        // bits.
        return localConstructor.newInstance(offset,
				limit,
				classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader),
				xitiParams,
				sorts,
				nbResults,
				nbClassifieds,
				createAlert,
				adParams,
                mask0,
				null
		)
    }

    override fun toJson(writer: JsonWriter, value_: ModelSearchResults?) {
        // A null value can only be written through a nullSafe wrapper; this adapter throws instead
        // of emitting JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The keys written here match those in options, so output from toJson reads back through
        // fromJson.
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("classifieds")
        listOfModelClassifiedAdapter.toJson(writer, value_.classifieds)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xiti)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, value_.sorts)
        writer.name("nb_results")
        nullableIntAdapter.toJson(writer, value_.nbResults)
        writer.name("nb_classifieds")
        nullableIntAdapter.toJson(writer, value_.nbClassifieds)
        writer.name("create_alert")
        nullableBooleanAdapter.toJson(writer, value_.createAlert)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value_.adParams)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 40 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(40) {
		append("GeneratedJsonAdapter(").append("ModelSearchResults").append(')')
	}
}
