/*
 * Converts ModelMyClassified to and from a JSON object with Moshi, using one fixed table of 46
 * keys. The constructor asks the given Moshi for one delegate adapter per value type. fromJson
 * walks the object once, matches each name to its index in the key table, and hands the value to
 * the delegate for that slot. The sixteen keys from "id" to "image" feed the model's constructor,
 * and the thirty keys from "adAccount" on are then written onto the built model as properties.
 * toJson writes the same keys back from the model's properties, in table order.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import java.net.URL

/**
 * The only fields are the key table and delegate adapters fixed at construction. All parsing state
 * lives in locals inside fromJson, so each call starts fresh.
 */
class ModelMyClassifiedJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMyClassified>() {
    /**
     * The position of each name here is the number that selectName returns and that the when in
     * fromJson branches on. For example, "adFocus" sits at position 26, so it reaches case 26.
     * Inserting, removing or reordering a name shifts every later index, so the when cases must be
     * renumbered to match. Options.of pre-encodes the names so the reader can match them without
     * building a String per key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "rubric", "str_properties", "nb_images",
        "creation_date", "end_date", "end_date_title", "str_price", "display_ht",
        "str_discounted_price", "status", "options", "sticky", "indicators", "image", "adAccount",
        "adAddress", "adAuction", "adAuctionPrice", "adCatalogType", "adComparable", "adContacts",
        "adDisplayHt", "adFavorite", "adFlash", "adFocus", "adId", "adIsFollowing",
        "adNbImages", "adOriginalCurrencyCode", "adOriginalPrice", "adParameters", "adPartners",
        "adPrice", "adPriceVendor", "adCalmeNo", "adRental", "adRubric", "adSeeOtherAds",
        "adShouldDisplayRefreshImage", "adShouldDisplayUrgentImage", "adThumbnail", "adTitle", "adTransportable", "adUrl"
    )

    /**
     * javaObjectType selects boxed Integer, whose adapter accepts JSON null. One delegate serves
     * "id", "nb_images" and "adId", because the trailing name string only labels the lookup in
     * Moshi's error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by every string-valued key, from "title" through "adTitle", including
     * "adOriginalCurrencyCode" and "adSeeOtherAds".
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Boxed Boolean, so JSON null is accepted. Shared by "display_ht" and the optional ad flags
     * such as "adComparable" and "adTransportable".
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHt")

    private val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?> =
        moshi.adapter(ModelClassifiedStatus::class.java, emptySet(), "status")

    /**
     * Types.newParameterizedType builds the List<ModelClassifiedOptions> type so that Moshi picks
     * a list adapter that decodes each element with the element type's adapter.
     */
    private val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ModelClassifiedOptions::class.java),
            emptySet(),
            "options"
        )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "sticky"
        )

    private val nullableModelClassifiedIndicatorsAdapter: JsonAdapter<ModelClassifiedIndicators?> =
        moshi.adapter(ModelClassifiedIndicators::class.java, emptySet(), "indicators")

    /**
     * Used for two keys: "image", which goes into the constructor, and "adThumbnail", which goes
     * into mainImage.
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
        moshi.adapter(ModelAccount::class.java, emptySet(), "adAccount")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
        moshi.adapter(ModelAddress::class.java, emptySet(), "adAddress")

    private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
        moshi.adapter(ModelAuction::class.java, emptySet(), "adAuction")

    /**
     * Boxed Float shared by the four price keys: "adAuctionPrice", "adOriginalPrice", "adPrice"
     * and "adPriceVendor".
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "adAuctionPrice")

    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
        moshi.adapter(CatalogType::class.java, emptySet(), "adCatalogType")

    /**
     * Unlike the other list adapters, its result is typed non-null. fromJson rejects a null it
     * returns for "adContacts" instead of storing it.
     */
    private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModelUserWrapper::class.java
            ),
            emptySet(), "adContacts"
        )

    private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> =
        moshi.adapter(ModelFlash::class.java, emptySet(), "adFlash")

    /**
     * Boolean::class.java is the primitive boolean type, not the boxed one, because "adFocus" is
     * required to hold a value. The null check at case 26 backs this up.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "adFocus")

    /**
     * Primitive int for the required "adNbImages" key, paired with the null check at case 29.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "adNbImages")

    private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
        moshi.adapter(ModelPubParams::class.java, emptySet(), "adParameters")

    private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
        moshi.adapter(ModelPartners::class.java, emptySet(), "adPartners")

    private val nullableModelWelneVanAdapter: JsonAdapter<ModelWelneVan?> =
        moshi.adapter(ModelWelneVan::class.java, emptySet(), "adCalmeNo")

    private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
        moshi.adapter(ModelRental::class.java, emptySet(), "adRental")

    private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
        moshi.adapter(ModelRubric::class.java, emptySet(), "adRubric")

    private val nullableURLAdapter: JsonAdapter<URL?> =
        moshi.adapter(URL::class.java, emptySet(), "adUrl")

    /**
     * Reads one JSON object in a single pass into locals, builds the model from the sixteen
     * leading keys, then applies the ad keys as property writes. Unknown keys are skipped, and a
     * key that appears twice keeps the value read last.
     */
    override fun fromJson(reader: JsonReader): ModelMyClassified {
        // These sixteen locals go straight into the constructor, so an absent key simply passes
        // null for that argument.
        var id: Int? = null
        var title: String? = null
        var rubric: String? = null
        var strProperties: String? = null
        var nbImages: Int? = null
        var creationDate: String? = null
        var endDate: String? = null
        var endDateTitle: String? = null
        var strPrice: String? = null
        var displayHt: Boolean? = null
        var strDiscountedPrice: String? = null
        var status: ModelClassifiedStatus? = null
        var options: List<ModelClassifiedOptions>? = null
        var sticky: List<String>? = null
        var indicators: ModelClassifiedIndicators? = null
        var image: ImageDescriptor? = null
        // The three required ad values have no flag: when their key is present, a null is rejected
        // during the read, so a non-null local already means "present".
        var adContacts: List<ModelUserWrapper>? = null
        var adFocus: Boolean? = null
        var adNbImages: Int? = null

        // Each of these is paired with a flag below, because a null here alone cannot tell "key
        // absent" from "key sent as JSON null".
        var adAccount: ModelAccount? = null
        var adAddress: ModelAddress? = null
        var adAuction: ModelAuction? = null
        var adAuctionPrice: Float? = null
        var adCatalogType: CatalogType? = null
        var adComparable: Boolean? = null
        var adDisplayHt: Boolean? = null
        var adFavorite: Boolean? = null
        var adFlash: ModelFlash? = null
        var adId: Int? = null
        var adIsFollowing: Boolean? = null
        var adOriginalCurrencyCode: String? = null
        var adOriginalPrice: Float? = null
        var adParameters: ModelPubParams? = null
        var adPartners: ModelPartners? = null
        var adPrice: Float? = null
        var adPriceVendor: Float? = null
        var adCalmeNo: ModelWelneVan? = null
        var adRental: ModelRental? = null
        var adRubric: ModelRubric? = null
        var adSeeOtherAds: String? = null
        var adShouldDisplayRefreshImage: Boolean? = null
        var adShouldDisplayUrgentImage: Boolean? = null
        var adThumbnail: ImageDescriptor? = null
        var adTitle: String? = null
        var adTransportable: Boolean? = null
        var adUrl: URL? = null

        // A flag turns true once its key has been read, even when the value was null. For example,
        // {"adPrice": null} sets adPriceSet, and priceValue is then overwritten with null, while
        // an object without "adPrice" leaves priceValue untouched.
        var adAccountSet = false
        var adAddressSet = false
        var adAuctionSet = false
        var adAuctionPriceSet = false
        var adCatalogTypeSet = false
        var adComparableSet = false
        var adDisplayHtSet = false
        var adFavoriteSet = false
        var adFlashSet = false
        var adIdSet = false
        var adIsFollowingSet = false
        var adOriginalCurrencyCodeSet = false
        var adOriginalPriceSet = false
        var adParametersSet = false
        var adPartnersSet = false
        var adPriceSet = false
        var adPriceVendorSet = false
        var adCalmeNoSet = false
        var adRentalSet = false
        var adRubricSet = false
        var adSeeOtherAdsSet = false
        var adShouldDisplayRefreshImageSet = false
        var adShouldDisplayUrgentImageSet = false
        var adThumbnailSet = false
        var adTitleSet = false
        var adTransportableSet = false
        var adUrlSet = false

        // Throws if the next token is not the start of an object, so arrays or scalars at this
        // position fail before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for a name not in the table. On -1 the
            // name is left unconsumed.
            when (reader.selectName(this.options)) {
                // A repeated key simply reassigns the local, so the last occurrence wins.
                0 -> id = this.nullableIntAdapter.fromJson(reader)
                1 -> title = this.nullableStringAdapter.fromJson(reader)
                2 -> rubric = this.nullableStringAdapter.fromJson(reader)
                3 -> strProperties = this.nullableStringAdapter.fromJson(reader)
                4 -> nbImages = this.nullableIntAdapter.fromJson(reader)
                5 -> creationDate = this.nullableStringAdapter.fromJson(reader)
                6 -> endDate = this.nullableStringAdapter.fromJson(reader)
                7 -> endDateTitle = this.nullableStringAdapter.fromJson(reader)
                8 -> strPrice = this.nullableStringAdapter.fromJson(reader)
                9 -> displayHt = this.nullableBooleanAdapter.fromJson(reader)
                10 -> strDiscountedPrice = this.nullableStringAdapter.fromJson(reader)
                11 -> status = this.nullableModelClassifiedStatusAdapter.fromJson(reader)
                12 -> options = this.nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
                13 -> sticky = this.nullableListOfStringAdapter.fromJson(reader)
                14 -> indicators = this.nullableModelClassifiedIndicatorsAdapter.fromJson(reader)
                15 -> image = this.nullableImageDescriptorAdapter.fromJson(reader)

                // The optional ad keys all follow this shape: read through the delegate, then mark
                // the key as seen, whatever the value was.
                16 -> {
                    adAccount = this.nullableModelAccountAdapter.fromJson(reader)
                    adAccountSet = true
                }
                17 -> {
                    adAddress = this.nullableModelAddressAdapter.fromJson(reader)
                    adAddressSet = true
                }
                18 -> {
                    adAuction = this.nullableModelAuctionAdapter.fromJson(reader)
                    adAuctionSet = true
                }
                19 -> {
                    adAuctionPrice = this.nullableFloatAdapter.fromJson(reader)
                    adAuctionPriceSet = true
                }
                20 -> {
                    adCatalogType = this.nullableCatalogTypeAdapter.fromJson(reader)
                    adCatalogTypeSet = true
                }
                21 -> {
                    adComparable = this.nullableBooleanAdapter.fromJson(reader)
                    adComparableSet = true
                }
                22 -> {
                    adContacts = this.listOfModelUserWrapperAdapter.fromJson(reader)
                    // A JSON null for "adContacts" aborts the whole read with an exception naming
                    // the key and the reader's path, instead of leaving users unset.
                    if (adContacts == null) {
                        throw Util.unexpectedNull(
                            "adContacts",
                            "adContacts",
                            reader
                        )
                    }
                }
                23 -> {
                    adDisplayHt = this.nullableBooleanAdapter.fromJson(reader)
                    adDisplayHtSet = true
                }
                24 -> {
                    adFavorite = this.nullableBooleanAdapter.fromJson(reader)
                    adFavoriteSet = true
                }
                25 -> {
                    adFlash = this.nullableModelFlashAdapter.fromJson(reader)
                    adFlashSet = true
                }
                26 -> {
                    adFocus = this.booleanAdapter.fromJson(reader)
                    // Reached only if the delegate yields null. A null "adFocus" is refused here,
                    // so active is never written as null.
                    if (adFocus == null) {
                        throw Util.unexpectedNull(
                            "adFocus",
                            "adFocus",
                            reader
                        )
                    }
                }
                27 -> {
                    adId = this.nullableIntAdapter.fromJson(reader)
                    adIdSet = true
                }
                28 -> {
                    adIsFollowing = this.nullableBooleanAdapter.fromJson(reader)
                    adIsFollowingSet = true
                }
                29 -> {
                    adNbImages = this.intAdapter.fromJson(reader)
                    // Same rule as "adFocus": "adNbImages" may be absent, but it may not be null.
                    if (adNbImages == null) {
                        throw Util.unexpectedNull(
                            "adNbImages",
                            "adNbImages",
                            reader
                        )
                    }
                }
                30 -> {
                    adOriginalCurrencyCode = this.nullableStringAdapter.fromJson(reader)
                    adOriginalCurrencyCodeSet = true
                }
                31 -> {
                    adOriginalPrice = this.nullableFloatAdapter.fromJson(reader)
                    adOriginalPriceSet = true
                }
                32 -> {
                    adParameters = this.nullableModelPubParamsAdapter.fromJson(reader)
                    adParametersSet = true
                }
                33 -> {
                    adPartners = this.nullableModelPartnersAdapter.fromJson(reader)
                    adPartnersSet = true
                }
                34 -> {
                    adPrice = this.nullableFloatAdapter.fromJson(reader)
                    adPriceSet = true
                }
                35 -> {
                    adPriceVendor = this.nullableFloatAdapter.fromJson(reader)
                    adPriceVendorSet = true
                }
                36 -> {
                    adCalmeNo = this.nullableModelWelneVanAdapter.fromJson(reader)
                    adCalmeNoSet = true
                }
                37 -> {
                    adRental = this.nullableModelRentalAdapter.fromJson(reader)
                    adRentalSet = true
                }
                38 -> {
                    adRubric = this.nullableModelRubricAdapter.fromJson(reader)
                    adRubricSet = true
                }
                39 -> {
                    adSeeOtherAds = this.nullableStringAdapter.fromJson(reader)
                    adSeeOtherAdsSet = true
                }
                40 -> {
                    adShouldDisplayRefreshImage = this.nullableBooleanAdapter.fromJson(reader)
                    adShouldDisplayRefreshImageSet = true
                }
                41 -> {
                    adShouldDisplayUrgentImage = this.nullableBooleanAdapter.fromJson(reader)
                    adShouldDisplayUrgentImageSet = true
                }
                42 -> {
                    adThumbnail = this.nullableImageDescriptorAdapter.fromJson(reader)
                    adThumbnailSet = true
                }
                43 -> {
                    adTitle = this.nullableStringAdapter.fromJson(reader)
                    adTitleSet = true
                }
                44 -> {
                    adTransportable = this.nullableBooleanAdapter.fromJson(reader)
                    adTransportableSet = true
                }
                45 -> {
                    adUrl = this.nullableURLAdapter.fromJson(reader)
                    adUrlSet = true
                }

                -1 -> {
                    // skipName must come first, because selectName left the unknown name unread.
                    // skipValue then discards the whole value, including any nested object or
                    // array.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {

                }
            }
        }
        // Consumes the closing brace, so the reader is positioned after this object when the
        // method returns.
        reader.endObject()
        // Arguments are positional, in table order from "id" to "image". Inserting a key in that
        // range means changing both this call and the options table.
        val result =
            ModelMyClassified(
                id, title, rubric, strProperties, nbImages, creationDate, endDate,
                endDateTitle, strPrice, displayHt, strDiscountedPrice, status, options,
                sticky, indicators, image
            )

        // Body properties are only overwritten when their key was present, keeping the model's defaults otherwise
        if (adAccountSet) {
            // The ad properties are assigned after construction, so each one must stay a mutable
            // property on ModelMyClassified.
            result.account = adAccount
        }

        if (adAddressSet) {
            result.address = adAddress
        }

        if (adAuctionSet) {
            result.auction = adAuction
        }

        if (adAuctionPriceSet) {
            result.lowestPrice = adAuctionPrice
        }

        if (adCatalogTypeSet) {
            result.catalogType = adCatalogType
        }

        if (adComparableSet) {
            result.reviewed = adComparable
        }

        // If "adContacts" was absent the local is null, so users keeps the value it got at
        // construction. A present null never reaches this line, because case 22 threw.
        result.users = adContacts ?: result.users

        if (adDisplayHtSet) {
            result.originalDisplayHt = adDisplayHt
        }

        if (adFavoriteSet) {
            result.featured = adFavorite
        }

        if (adFlashSet) {
            result.flash = adFlash
        }

        // Same keep-or-replace rule as users: active changes only when "adFocus" carried a value.
        result.active = adFocus ?: result.active

        if (adIdSet) {
            result.displayId = adId
        }

        if (adIsFollowingSet) {
            result.favorite = adIsFollowing
        }

        // For example, an object without "adNbImages" leaves imageCount as built, while
        // "adNbImages": 3 sets it to 3.
        result.imageCount = adNbImages ?: result.imageCount

        if (adOriginalCurrencyCodeSet) {
            // The "adOriginalCurrencyCode" string lands in description, and toJson writes
            // description back under the same key, so the pairing holds in both directions.
            result.description = adOriginalCurrencyCode
        }

        if (adOriginalPriceSet) {
            result.originalPrice = adOriginalPrice
        }

        if (adParametersSet) {
            result.pubParams = adParameters
        }

        if (adPartnersSet) {
            result.partners = adPartners
        }

        if (adPriceSet) {
            result.priceValue = adPrice
        }

        if (adPriceVendorSet) {
            result.convertedPrice = adPriceVendor
        }

        if (adCalmeNoSet) {
            result.welneVan = adCalmeNo
        }

        if (adRentalSet) {
            result.rental = adRental
        }

        if (adRubricSet) {
            // This is the rubric property filled from "adRubric" as a ModelRubric object. It is
            // separate from the "rubric" key, which is a string passed to the constructor and
            // written back from rubricName.
            result.rubric = adRubric
        }

        if (adSeeOtherAdsSet) {
            result.reference = adSeeOtherAds
        }

        if (adShouldDisplayRefreshImageSet) {
            result.negotiable = adShouldDisplayRefreshImage
        }

        if (adShouldDisplayUrgentImageSet) {
            result.premium = adShouldDisplayUrgentImage
        }

        if (adThumbnailSet) {
            result.mainImage = adThumbnail
        }

        if (adTitleSet) {
            result.displayTitle = adTitle
        }

        if (adTransportableSet) {
            result.verified = adTransportable
        }

        if (adUrlSet) {
            result.url = adUrl
        }

        // Every required check has passed by here, and properties whose flags stayed false keep
        // their constructed values.
        return result
    }

    /**
     * Writes one object holding all 46 keys in table order, each read from a model property
     * through the same delegate that fromJson uses for that key.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: ModelMyClassified?
    ) {
        // A null model is refused rather than written as JSON null. Callers that need null support
        // must wrap this adapter with nullSafe().
        val adapterValue = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written unconditionally. Whether a name with a null value actually appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        // The "id" key is written from classifiedId, and the key names differ from many property
        // names throughout this method, for example "end_date" from expirationDate.
        this.nullableIntAdapter.toJson(writer, adapterValue.classifiedId)

        writer.name("title")
        this.nullableStringAdapter.toJson(writer, adapterValue.title)

        writer.name("rubric")
        this.nullableStringAdapter.toJson(writer, adapterValue.rubricName)

        writer.name("str_properties")
        this.nullableStringAdapter.toJson(writer, adapterValue.properties)

        writer.name("nb_images")
        this.nullableIntAdapter.toJson(writer, adapterValue.nbImages)

        writer.name("creation_date")
        this.nullableStringAdapter.toJson(writer, adapterValue.creationDate)

        writer.name("end_date")
        this.nullableStringAdapter.toJson(writer, adapterValue.expirationDate)

        writer.name("end_date_title")
        this.nullableStringAdapter.toJson(writer, adapterValue.expirationDateTitle)

        writer.name("str_price")
        this.nullableStringAdapter.toJson(writer, adapterValue.strPrice)

        writer.name("display_ht")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.displayHt)

        writer.name("str_discounted_price")
        this.nullableStringAdapter.toJson(writer, adapterValue.discountedPrice)

        writer.name("status")
        this.nullableModelClassifiedStatusAdapter.toJson(writer, adapterValue.status)

        writer.name("options")
        this.nullableListOfModelClassifiedOptionsAdapter.toJson(writer, adapterValue.options)

        writer.name("sticky")
        this.nullableListOfStringAdapter.toJson(writer, adapterValue.sticky)

        writer.name("indicators")
        this.nullableModelClassifiedIndicatorsAdapter.toJson(writer, adapterValue.indicators)

        writer.name("image")
        // "image" is written from thumbnail, while "adThumbnail" is written from mainImage further
        // down, even though both use the same delegate.
        this.nullableImageDescriptorAdapter.toJson(writer, adapterValue.thumbnail)

        writer.name("adAccount")
        this.nullableModelAccountAdapter.toJson(writer, adapterValue.account)

        writer.name("adAddress")
        this.nullableModelAddressAdapter.toJson(writer, adapterValue.address)

        writer.name("adAuction")
        this.nullableModelAuctionAdapter.toJson(writer, adapterValue.auction)

        writer.name("adAuctionPrice")
        this.nullableFloatAdapter.toJson(writer, adapterValue.lowestPrice)

        writer.name("adCatalogType")
        this.nullableCatalogTypeAdapter.toJson(writer, adapterValue.catalogType)

        writer.name("adComparable")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.reviewed)

        writer.name("adContacts")
        // users goes through the list adapter that fromJson treats as required, so a model read by
        // this adapter always has a users list from construction or from the input.
        this.listOfModelUserWrapperAdapter.toJson(writer, adapterValue.users)

        writer.name("adDisplayHt")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.originalDisplayHt)

        writer.name("adFavorite")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.featured)

        writer.name("adFlash")
        this.nullableModelFlashAdapter.toJson(writer, adapterValue.flash)

        writer.name("adFocus")
        // Written through the primitive boolean adapter, matching fromJson, which never stores a
        // null into active.
        this.booleanAdapter.toJson(writer, adapterValue.active)

        writer.name("adId")
        this.nullableIntAdapter.toJson(writer, adapterValue.displayId)

        writer.name("adIsFollowing")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.favorite)

        writer.name("adNbImages")
        // imageCount is written as a primitive int, so reading the output back satisfies the
        // non-null rule at case 29.
        this.intAdapter.toJson(writer, adapterValue.imageCount)

        writer.name("adOriginalCurrencyCode")
        this.nullableStringAdapter.toJson(writer, adapterValue.description)

        writer.name("adOriginalPrice")
        this.nullableFloatAdapter.toJson(writer, adapterValue.originalPrice)

        writer.name("adParameters")
        this.nullableModelPubParamsAdapter.toJson(writer, adapterValue.pubParams)

        writer.name("adPartners")
        this.nullableModelPartnersAdapter.toJson(writer, adapterValue.partners)

        writer.name("adPrice")
        this.nullableFloatAdapter.toJson(writer, adapterValue.priceValue)

        writer.name("adPriceVendor")
        this.nullableFloatAdapter.toJson(writer, adapterValue.convertedPrice)

        writer.name("adCalmeNo")
        this.nullableModelWelneVanAdapter.toJson(writer, adapterValue.welneVan)

        writer.name("adRental")
        this.nullableModelRentalAdapter.toJson(writer, adapterValue.rental)

        writer.name("adRubric")
        // rubric here is the ModelRubric property, written under "adRubric"; the string under
        // "rubric" came from rubricName earlier.
        this.nullableModelRubricAdapter.toJson(writer, adapterValue.rubric)

        writer.name("adSeeOtherAds")
        this.nullableStringAdapter.toJson(writer, adapterValue.reference)

        writer.name("adShouldDisplayRefreshImage")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.negotiable)

        writer.name("adShouldDisplayUrgentImage")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.premium)

        writer.name("adThumbnail")
        this.nullableImageDescriptorAdapter.toJson(writer, adapterValue.mainImage)

        writer.name("adTitle")
        this.nullableStringAdapter.toJson(writer, adapterValue.displayTitle)

        writer.name("adTransportable")
        this.nullableBooleanAdapter.toJson(writer, adapterValue.verified)

        writer.name("adUrl")
        this.nullableURLAdapter.toJson(writer, adapterValue.url)

        // Closes the object that beginObject opened. Every name written above must have had a
        // value written, or the writer would be left mid-pair.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the model type. It reads no fields, so it is the same for every
     * instance.
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder(39)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append("ModelMyClassified")
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
