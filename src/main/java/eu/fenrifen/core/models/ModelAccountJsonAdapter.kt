/*
 * Converts ModelAccount to and from a JSON object with Moshi, the adapter that
 * @JsonClass(generateAdapter = true) on ModelAccount asks for. Delegate adapters for each value
 * type are fetched from the Moshi instance once, at construction, and shared by both directions.
 * Reading walks the object's keys against a precomputed name table, fills one local per property
 * and builds the account at the end; only id is required. Writing emits every key in a fixed
 * order, nulls included as far as the writer's null handling allows.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

@Suppress("unused")
internal class ModelAccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelAccount>() {
    /**
     * A key's position in this list is the index selectName returns and the when branch that
     * handles it, so "is_pro" is 4; reordering the names without renumbering the branches would
     * route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "description", "activity_domain_id", "creation_date", "is_pro",
            "has_package", "member_from", "company", "dealer_directory_url",
            "country_code", "currency_code", "is_auto_validation", "addresses",
            "account_users", "account_manager", "remaining_classifieds",
            "is_classified_publication_granted", "origin_site_brand_code")

    /**
     * The last argument names the property in Moshi's error messages; Int::class.java gives the
     * primitive int adapter, which rejects JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "description")

    /**
     * javaObjectType selects the boxed Integer adapter, which turns JSON null into a Kotlin null
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "activityDomainID")

    /**
     * Shared by isPro, hasPackage and autoValidation; the name passed here only labels errors.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isPro")

    /**
     * Types.newParameterizedType builds List<ModelAddress> so Moshi can supply a collection
     * adapter that reads each element with the ModelAddress adapter.
     */
    private val nullableListOfModelAddressAdapter: JsonAdapter<List<ModelAddress>?> =
            moshi.adapter<List<ModelAddress>?>(Types.newParameterizedType(List::class.java,
                    ModelAddress::class.java), emptySet(), "addresses")

    private val nullableListOfModelUserWrapperAdapter:
            JsonAdapter<List<ModelUserWrapper>?> =
            moshi.adapter<List<ModelUserWrapper>?>(Types.newParameterizedType(List::class.java,
                    ModelUserWrapper::class.java), emptySet(), "accountUsers")

    private val nullableModelContactAdapter: JsonAdapter<ModelContact?> =
            moshi.adapter<ModelContact?>(ModelContact::class.java, emptySet(), "accountManager")

    private val nullableClassifiedInsertionGrantTypeAdapter:
            JsonAdapter<ClassifiedInsertionGrantType?> =
            moshi.adapter<ClassifiedInsertionGrantType?>(ClassifiedInsertionGrantType::class.java,
                    emptySet(), "classifiedInsertionGrantType")

    private val nullableApplicationTypeAdapter: JsonAdapter<ApplicationType?> =
            moshi.adapter<ApplicationType?>(ApplicationType::class.java, emptySet(),
                    "originSiteBrand")

    /**
     * Every local starts as null, so for optional fields an absent key and an explicit JSON null
     * end the same; a key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ModelAccount {
        var id: Int? = null
        var description: String? = null
        var activityDomainID: Int? = null
        var creationDate: String? = null
        var isPro: Boolean? = null
        var hasPackage: Boolean? = null
        var memberFrom: String? = null
        var company: String? = null
        var urlDealer: String? = null
        var countryCode: String? = null
        var currencyCode: String? = null
        var autoValidation: Boolean? = null
        var addresses: List<ModelAddress>? = null
        var accountUsers: List<ModelUserWrapper>? = null
        var accountManager: ModelContact? = null
        var remainingClassifieds: Int? = null
        var classifiedInsertionGrantType: ClassifiedInsertionGrantType? = null
        var originSiteBrand: ApplicationType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    // id is the only field whose null is rejected; the error names both the
                    // property and its JSON key.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> description = nullableStringAdapter.fromJson(reader)

                2 -> activityDomainID = nullableIntAdapter.fromJson(reader)

                3 -> creationDate = nullableStringAdapter.fromJson(reader)

                4 -> isPro = nullableBooleanAdapter.fromJson(reader)

                5 -> hasPackage = nullableBooleanAdapter.fromJson(reader)

                6 -> memberFrom = nullableStringAdapter.fromJson(reader)

                7 -> company = nullableStringAdapter.fromJson(reader)

                8 -> urlDealer = nullableStringAdapter.fromJson(reader)

                9 -> countryCode = nullableStringAdapter.fromJson(reader)

                10 -> currencyCode = nullableStringAdapter.fromJson(reader)

                11 -> autoValidation = nullableBooleanAdapter.fromJson(reader)

                12 -> addresses = nullableListOfModelAddressAdapter.fromJson(reader)

                13 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)

                14 -> accountManager = nullableModelContactAdapter.fromJson(reader)

                15 -> remainingClassifieds = nullableIntAdapter.fromJson(reader)

                16 -> classifiedInsertionGrantType =
                        nullableClassifiedInsertionGrantTypeAdapter.fromJson(reader)

                17 -> originSiteBrand = nullableApplicationTypeAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName only consumes the key; skipValue then moves past its value, nested
                    // objects or arrays included, so the next selectName lands on a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A payload with no id key fails here with JsonDataException; all other fields may be
        // absent and stay null.
        return ModelAccount(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                description = description,
                activityDomainID = activityDomainID,
                creationDate = creationDate,
                isPro = isPro,
                hasPackage = hasPackage,
                memberFrom = memberFrom,
                company = company,
                urlDealer = urlDealer,
                countryCode = countryCode,
                currencyCode = currencyCode,
                autoValidation = autoValidation,
                addresses = addresses,
                accountUsers = accountUsers,
                accountManager = accountManager,
                remainingClassifieds = remainingClassifieds,
                classifiedInsertionGrantType = classifiedInsertionGrantType,
                originSiteBrand = originSiteBrand)
    }

    /**
     * run makes the account the receiver, so the bare property names below read its fields.
     */
    override fun toJson(writer: JsonWriter, value_: ModelAccount?): Unit = (value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")).run {
        // Keys come out in declaration order; with Moshi's default writer, a name followed by a
        // null value is dropped unless serializeNulls is on.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, description)
        writer.name("activity_domain_id")
        nullableIntAdapter.toJson(writer, activityDomainID)
        writer.name("creation_date")
        nullableStringAdapter.toJson(writer, creationDate)
        writer.name("is_pro")
        nullableBooleanAdapter.toJson(writer, isPro)
        writer.name("has_package")
        nullableBooleanAdapter.toJson(writer, hasPackage)
        writer.name("member_from")
        nullableStringAdapter.toJson(writer, memberFrom)
        writer.name("company")
        nullableStringAdapter.toJson(writer, company)
        writer.name("dealer_directory_url")
        nullableStringAdapter.toJson(writer, urlDealer)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, countryCode)
        writer.name("currency_code")
        nullableStringAdapter.toJson(writer, currencyCode)
        writer.name("is_auto_validation")
        nullableBooleanAdapter.toJson(writer, autoValidation)
        writer.name("addresses")
        nullableListOfModelAddressAdapter.toJson(writer, addresses)
        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, accountUsers)
        writer.name("account_manager")
        nullableModelContactAdapter.toJson(writer, accountManager)
        writer.name("remaining_classifieds")
        nullableIntAdapter.toJson(writer, remainingClassifieds)
        writer.name("is_classified_publication_granted")
        nullableClassifiedInsertionGrantTypeAdapter.toJson(writer, classifiedInsertionGrantType)
        writer.name("origin_site_brand_code")
        nullableApplicationTypeAdapter.toJson(writer, originSiteBrand)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length of the result: 21 characters of "GeneratedJsonAdapter(",
     * 12 of "ModelAccount" and the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ModelAccount").append(')')
    }
}
