/*
 * Converts ModelAuction to and from a JSON object with Moshi, mapping snake_case keys such as
 * auction_name and url_auction onto the Kotlin properties. The constructor asks the Moshi instance
 * for one delegate adapter per value type, and both fromJson and toJson route every field through
 * these delegates. Reading matches keys against the options table, discards unknown keys, and
 * requires id, auction_name and auction_type, while the other nine fields may be absent or null.
 * Writing emits all twelve names in a fixed order, passing null values to the nullable delegates.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import eu.fenrifen.core.models.ModelAddress
import java.net.URL
import java.util.Date

class ModelAuctionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelAuction>() {
    /**
     * The order of these names is the contract with fromJson, because selectName returns the
     * position here: 0 is "id" and 11 is "url_auction". Inserting or reordering a name means
     * renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "auction_name", "address", "date_start", "date_end", "exhibition_dates", "phone", "fax",
            "auction_type", "reserve_price", "online_auction", "url_auction")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Each delegate serves every field of its type, so the last argument names only one of them;
     * this String adapter is used for auction_name alone.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
            moshi.adapter(ModelAddress::class.java, emptySet(), "address")

    /**
     * One Date delegate handles both date_start and date_end, so both use whatever Date format the
     * supplied Moshi instance provides.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "startDate")

    private val nullableModelAuctionExhibitionAdapter: JsonAdapter<ModelAuctionExhibition?> =
            moshi.adapter(ModelAuctionExhibition::class.java, emptySet(), "exhibitionDates")

    /**
     * Shared by phone and fax.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "phone")

    private val auctionTypeAdapter: JsonAdapter<AuctionType> =
            moshi.adapter(AuctionType::class.java, emptySet(), "type")

    /**
     * javaObjectType requests the boxed Boolean so that null can be carried; the same delegate
     * reads reserve_price and online_auction.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReservePrice")

    private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
            "url")

    /**
     * Values are collected into nullable locals while the object is scanned, so keys may come in
     * any order, and a repeated key keeps its last value. For example,
     * {"id":5,"auction_name":"A","auction_type":…} yields an auction whose other nine fields are
     * null.
     */
    override fun fromJson(reader: JsonReader): ModelAuction {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var address: ModelAddress? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var exhibitionDates: ModelAuctionExhibition? = null
        var phone: String? = null
        var fax: String? = null
        var type: AuctionType? = null
        var hasReservePrice: Boolean? = null
        var isOnline: Boolean? = null
        var url: URL? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are skipped so that the reader stays positioned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here with the property and
                    // key names. An absent key is caught only at construction time.
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw unexpectedNull("name", "auction_name", reader)
                    }
                }
                2 -> address = nullableModelAddressAdapter.fromJson(reader)
                3 -> startDate = nullableDateAdapter.fromJson(reader)
                4 -> endDate = nullableDateAdapter.fromJson(reader)
                5 -> exhibitionDates = nullableModelAuctionExhibitionAdapter.fromJson(reader)
                6 -> phone = nullableStringAdapter.fromJson(reader)
                7 -> fax = nullableStringAdapter.fromJson(reader)
                8 -> {
                    type = auctionTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw unexpectedNull("type", "auction_type", reader)
                    }
                }
                9 -> hasReservePrice = nullableBooleanAdapter.fromJson(reader)
                10 -> isOnline = nullableBooleanAdapter.fromJson(reader)
                11 -> url = nullableURLAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields still unset after the object is read throw missingProperty. The checks
        // run in argument order, so when id and auction_name are both missing, the error names id.
        return ModelAuction(id = id ?: throw missingProperty("id", "id", reader),
                name = name ?: throw missingProperty("name", "auction_name", reader),
                address = address, startDate = startDate, endDate = endDate,
                exhibitionDates = exhibitionDates, phone = phone, fax = fax,
                type = type ?: throw missingProperty("type", "auction_type", reader),
                hasReservePrice = hasReservePrice, isOnline = isOnline, url = url)
    }

    /**
     * Null values are rejected; as the message says, callers that need null output wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ModelAuction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("auction_name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value_.address)
        writer.name("date_start")
        nullableDateAdapter.toJson(writer, value_.startDate)
        writer.name("date_end")
        nullableDateAdapter.toJson(writer, value_.endDate)
        writer.name("exhibition_dates")
        nullableModelAuctionExhibitionAdapter.toJson(writer, value_.exhibitionDates)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("fax")
        nullableStringAdapter.toJson(writer, value_.fax)
        writer.name("auction_type")
        auctionTypeAdapter.toJson(writer, value_.type)
        writer.name("reserve_price")
        nullableBooleanAdapter.toJson(writer, value_.hasReservePrice)
        writer.name("online_auction")
        nullableBooleanAdapter.toJson(writer, value_.isOnline)
        writer.name("url_auction")
        nullableURLAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * The capacity of 34 is the exact length of "GeneratedJsonAdapter(ModelAuction)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ModelAuction").append(')')
    }
}
