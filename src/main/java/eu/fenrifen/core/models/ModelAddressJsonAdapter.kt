/*
 * Reads and writes ModelAddress as a JSON object with Moshi, one field per key. fromJson walks the
 * object's keys once and matches each against the options table by index. It stores each value in
 * a local that starts as null, and builds the address only after the closing brace. toJson writes
 * all seventeen keys in a fixed order through five shared adapters, chosen by field type. The
 * options order, the when branch numbers and the names written by toJson must stay in step,
 * because a key's position in options is the branch it selects.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAddress>() {
    /**
     * Order matters: selectName returns a key's index here and that index picks the branch below,
     * so "town" at index 3 fills the city.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "street",
            "zip_code",
            "town",
            "state",
            "country",
            "country_code",
            "company",
            "street2",
            "latitude",
            "longitude",
            "logo_filename",
            "photo_filename",
            "show_picto",
            "description",
            "short_description",
            "siret")
    /**
     * javaObjectType gives the boxed Integer class, and likewise Double and Boolean below, so
     * these adapters work on nullable boxed values rather than primitives.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "street")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")
    /**
     * Resolved from the given Moshi at construction; used for both logo_filename and
     * photo_filename.
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> = moshi.adapter(ImageDescriptor::class.java, emptySet(), "logo")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showPicto")
    override fun fromJson(reader: JsonReader): ModelAddress {
        reader.beginObject()
        // All locals start as null, so a missing key yields a null property and a repeated key
        // keeps its last value.
        var street: String? = null
        var street2: String? = null
        var id: Int? = null
        var zip_code: String? = null
        var town: String? = null
        var state: String? = null
        var country: String? = null
        var country_code: String? = null
        var company: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var logo_filename: ImageDescriptor? = null
        var photo_filename: ImageDescriptor? = null
        var show_picto: Boolean? = null
        var description: String? = null
        var short_description: String? = null
        var siretNumber: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys give -1; skipName and skipValue step over the key and its
                    // entire value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    street = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    zip_code = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    town = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    state = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    country = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    country_code = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    company = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    street2 = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                }
                10 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                }
                11 -> {
                    logo_filename = nullableImageDescriptorAdapter.fromJson(reader)
                }
                12 -> {
                    photo_filename = nullableImageDescriptorAdapter.fromJson(reader)
                }
                13 -> {
                    show_picto = nullableBooleanAdapter.fromJson(reader)
                }
                14 -> {
                    // description is read and stored even though equals and hashCode ignore it.
                    description = nullableStringAdapter.fromJson(reader)
                }
                15 -> {
                    short_description = nullableStringAdapter.fromJson(reader)
                }
                16 -> {
                    siretNumber = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader positioned after this object.
        reader.endObject()
        // Named arguments map each JSON-shaped local to its property, for example logo_filename to
        // logo and town to city.
        return ModelAddress(
                id = id,
                street = street,
                zipCode = zip_code,
                city = town,
                state = state,
                country = country,
                countryCode = country_code,
                company = company,
                street2 = street2,
                latitude = latitude,
                longitude = longitude,
                logo = logo_filename,
                photo = photo_filename,
                showPicto = show_picto,
                description = description,
                shortDescription = short_description,
                siretNumber = siretNumber
                           )
    }
    override fun toJson(writer: JsonWriter, value: ModelAddress?) {
        if (value == null) {
            // A null address is rejected; to emit JSON null, the caller must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options, one adapter call per field, with property
        // names mapped back to their JSON keys, such as city to town and siretNumber to siret.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("zip_code")
        nullableStringAdapter.toJson(writer, value.zipCode)
        writer.name("town")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value.company)
        writer.name("street2")
        nullableStringAdapter.toJson(writer, value.street2)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("logo_filename")
        nullableImageDescriptorAdapter.toJson(writer, value.logo)
        writer.name("photo_filename")
        nullableImageDescriptorAdapter.toJson(writer, value.photo)
        writer.name("show_picto")
        nullableBooleanAdapter.toJson(writer, value.showPicto)
        // description is written like any other field, so it survives a read followed by a write
        // even though equality ignores it.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("short_description")
        nullableStringAdapter.toJson(writer, value.shortDescription)
        writer.name("siret")
        nullableStringAdapter.toJson(writer, value.siretNumber)
        writer.endObject()
    }
    override fun toString(): String {
        // Capacity 34 matches the result length: 21 for "GeneratedJsonAdapter(", 12 for
        // "ModelAddress" and 1 for ')'.
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("ModelAddress").append(')').toString()
    }
}
