/*
 * Reads and writes ModelDealer as a JSON object with 21 snake_case keys, the same names
 * ModelDealer declares through @Json. At construction it fetches one adapter per distinct value
 * type from the given Moshi instance and reuses it for every field of that type. fromJson collects
 * each recognised key into a local variable, skips the rest, and builds the dealer once the object
 * closes. toJson writes every key back in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.dealers

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelDealerJsonAdapter(moshi: Moshi) : JsonAdapter<ModelDealer>() {
    /**
     * The index order is the contract with fromJson: selectName returns 0 for id through 20 for
     * xiti, and each when branch assumes that position. A new key must therefore be appended here
     * and given both a matching branch and a toJson entry.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "activity",
        "country_name",
        "city",
        "department_code",
        "nb_other_address",
        "other_address_label",
        "brands",
        "nb_classifieds",
        "logo",
        "member_from",
        "web_site",
        "account_users",
        "address",
        "other_addresses",
        "show_case_url",
        "description",
        "location",
        "is_follower",
        "xiti",
    )
    /**
     * This adapter is shared by id, nb_other_address and nb_classifieds; the boxed Integer type
     * lets JSON null through, which the primitive int adapter would refuse.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )
    /**
     * One adapter serves all eleven string fields; the field name passed is only the first field
     * that uses it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )
    /**
     * Types.newParameterizedType builds List<String> at runtime, because a Class object alone
     * cannot carry the element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "brands"
    )

    /**
     * logo, address and xiti are nested objects whose shape is left entirely to the adapters Moshi
     * returns for their classes.
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> = moshi.adapter(
        ImageDescriptor::class.java,
        emptySet(),
        "logo",
    )
    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ModelUserWrapper::class.java,
        ),
        emptySet(),
        "accountUsers",
    )
    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> = moshi.adapter(
        ModelAddress::class.java,
        emptySet(),
        "address",
    )
    private val nullableListOfModelDealerAddressAdapter: JsonAdapter<List<ModelDealerAddress>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ModelDealerAddress::class.java,
        ),
        emptySet(),
        "otherAddresses",
    )
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isFollowing",
    )

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(
        ModelXiti::class.java,
        emptySet(),
        "xitiParams"
    )

    /**
     * 33 is the exact length: 21 for the prefix, 11 for ModelDealer and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ModelDealer").append(')')
    }

    /**
     * Keys may be missing, repeated or out of order. A missing key leaves its local null and a
     * repeated key keeps the last value, so even {} yields a dealer whose properties are all null.
     * A value of the wrong JSON type makes that field's adapter throw, which aborts the whole
     * dealer.
     */
    override fun fromJson(reader: JsonReader): ModelDealer {
        // Values are gathered in locals because the keys arrive in any order while the constructor
        // needs every argument at once.
        var dealerId: Int? = null
        var dealerName: String? = null
        var activity: String? = null
        var countryName: String? = null
        var city: String? = null
        var departmentCode: String? = null
        var otherAddressCount: Int? = null
        var otherAddressLabel: String? = null
        var brands: List<String>? = null
        var classifiedCount: Int? = null
        var logo: ImageDescriptor? = null
        var memberFrom: String? = null
        var webSite: String? = null
        var accountUsers: List<ModelUserWrapper>? = null
        var address: ModelAddress? = null
        var otherAddresses: List<ModelDealerAddress>? = null
        var showCaseUrl: String? = null
        var description: String? = null
        var location: String? = null
        var isFollowing: Boolean? = null
        var xitiParams: ModelXiti? = null
        // beginObject throws unless the next token opens an object, so an array, a bare value or a
        // JSON null in place of a dealer is rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unrecognised key's name is dropped, then its whole value including any
                    // nested object or array, keeping the loop on key boundaries.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> dealerId = nullableIntAdapter.fromJson(reader)
                1 -> dealerName = nullableStringAdapter.fromJson(reader)
                2 -> activity = nullableStringAdapter.fromJson(reader)
                3 -> countryName = nullableStringAdapter.fromJson(reader)
                4 -> city = nullableStringAdapter.fromJson(reader)
                5 -> departmentCode = nullableStringAdapter.fromJson(reader)
                // nb_other_address is read independently of other_addresses, and nothing checks
                // that this count matches the list size.
                6 -> otherAddressCount = nullableIntAdapter.fromJson(reader)
                7 -> otherAddressLabel = nullableStringAdapter.fromJson(reader)
                8 -> brands = nullableListOfStringAdapter.fromJson(reader)
                9 -> classifiedCount = nullableIntAdapter.fromJson(reader)
                10 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
                11 -> memberFrom = nullableStringAdapter.fromJson(reader)
                12 -> webSite = nullableStringAdapter.fromJson(reader)
                13 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
                14 -> address = nullableModelAddressAdapter.fromJson(reader)
                15 -> otherAddresses = nullableListOfModelDealerAddressAdapter.fromJson(reader)
                16 -> showCaseUrl = nullableStringAdapter.fromJson(reader)
                17 -> description = nullableStringAdapter.fromJson(reader)
                18 -> location = nullableStringAdapter.fromJson(reader)
                // The JSON key is_follower fills isFollowing, the flag that toggleFollowing flips.
                19 -> isFollowing = nullableBooleanAdapter.fromJson(reader)
                20 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
            }
        }
        // endObject consumes the closing brace, so an enclosing reader, such as a list adapter
        // reading several dealers, can move on to the next element.
        reader.endObject()
        return ModelDealer(
            id = dealerId,
            name = dealerName,
            activity = activity,
            countryName = countryName,
            city = city,
            departmentCode = departmentCode,
            nbOtherAddress = otherAddressCount,
            otherAddressLabel = otherAddressLabel,
            brands = brands,
            nbClassifieds = classifiedCount,
            logo = logo,
            memberFrom = memberFrom,
            webSite = webSite,
            accountUsers = accountUsers,
            address = address,
            otherAddresses = otherAddresses,
            showCaseUrl = showCaseUrl,
            description = description,
            location = location,
            isFollowing = isFollowing,
            xitiParams = xitiParams
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelDealer?) {
        if (value_ == null) {
            // A null dealer needs this adapter wrapped in nullSafe, which writes JSON null itself.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written for every dealer, in the same order as options, though reading does
        // not depend on that order. Whether a null property's key appears depends on the writer's
        // serializeNulls setting.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("activity")
        nullableStringAdapter.toJson(writer, value_.activity)
        writer.name("country_name")
        nullableStringAdapter.toJson(writer, value_.countryName)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("department_code")
        nullableStringAdapter.toJson(writer, value_.departmentCode)
        writer.name("nb_other_address")
        nullableIntAdapter.toJson(writer, value_.nbOtherAddress)
        writer.name("other_address_label")
        nullableStringAdapter.toJson(writer, value_.otherAddressLabel)
        writer.name("brands")
        nullableListOfStringAdapter.toJson(writer, value_.brands)
        writer.name("nb_classifieds")
        nullableIntAdapter.toJson(writer, value_.nbClassifieds)
        writer.name("logo")
        nullableImageDescriptorAdapter.toJson(writer, value_.logo)
        writer.name("member_from")
        nullableStringAdapter.toJson(writer, value_.memberFrom)
        writer.name("web_site")
        nullableStringAdapter.toJson(writer, value_.webSite)
        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, value_.accountUsers)
        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value_.address)
        writer.name("other_addresses")
        nullableListOfModelDealerAddressAdapter.toJson(writer, value_.otherAddresses)
        writer.name("show_case_url")
        nullableStringAdapter.toJson(writer, value_.showCaseUrl)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("is_follower")
        nullableBooleanAdapter.toJson(writer, value_.isFollowing)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
        writer.endObject()
    }
}
