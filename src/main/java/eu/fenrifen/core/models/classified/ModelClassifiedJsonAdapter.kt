/*
 * Converts JSON objects to and from ModelClassified with Moshi, using one flat set of 67 keys.
 * When the adapter is built it asks the Moshi instance for one delegate per value type, and
 * fromJson and toJson send each key through the matching delegate. fromJson reads every key into a
 * local first. It builds ModelClassified from keys 0 to 37 through the constructor, then assigns
 * keys 38 to 66 to mutable properties. Per-key flags make sure that absent keys leave the object's
 * own values in place. toJson names every key in the same order as the options table, so its
 * output reads back through the same index mapping.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.classified.category.ProductProperty
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import java.net.URL

/**
 * All delegates are created once, in the constructor, from the given Moshi instance. fromJson and
 * toJson keep their working state in locals only, so one adapter instance can serve repeated reads
 * and writes.
 */
class ModelClassifiedJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassified>() {
    /**
     * selectName returns the position of the matched name in this list, and each branch of the
     * when in fromJson is keyed by that position; for example "adNbImages" sits at index 51 and
     * "adUrl" at 66. Inserting or reordering a name shifts every later index, so the when branches
     * must be renumbered together with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "price",
        "display_ht", "vendor_price", "auction_price", "rubric", "type", "rental", "flash",
        "str_properties", "location", "image", "nb_images", "favorite", "origin_price",
        "origin_currency_code", "account", "address", "auction", "creation_date", "properties",
        "images", "original_images", "account_users", "focus", "url", "pub",
        "display_picto_refresh", "display_picto_urgent", "xiti", "see_other_ads", "is_follower",
        "transportable", "comparable", "partners", "other_ads", "urgent", "adAccount", "adAddress",
        "adAuction", "adAuctionPrice", "adCatalogType", "adComparable", "adContacts",
        "adDisplayHt", "adFavorite", "adFlash", "adFocus", "adId", "adIsFollowing", "adNbImages",
        "adOriginalCurrencyCode", "adOriginalPrice", "adParameters", "adPartners", "adPrice",
        "adPriceVendor", "adRental", "adRubric", "adSeeOtherAds", "adShouldDisplayRefreshImage",
        "adShouldDisplayUrgentImage", "adThumbnail", "adTitle", "adTransportable", "adUrl")

    /**
     * javaObjectType requests the boxed Integer so that this delegate is typed to yield null. The
     * same delegate serves id (0), nb_images (13) and adId (49). The trailing string only labels
     * the field for Moshi; the JSON key always comes from options.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Used for title, the only string key that fromJson rejects when null; the null check after
     * each read turns a JSON null into an unexpected-null error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * One delegate is shared by all eight float keys: price, vendor_price, auction_price,
     * origin_price, adAuctionPrice, adOriginalPrice, adPrice and adPriceVendor.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "price")

    /**
     * Shared by every boolean key that may be null, fifteen in all, from display_ht through
     * adTransportable.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHt")

    /**
     * Typed as non-null for the required rubric key, and paired with a null check in fromJson;
     * adRubric uses the nullable twin declared further down.
     */
    private val modelRubricAdapter: JsonAdapter<ModelRubric> = moshi.adapter(ModelRubric::class.java,
        emptySet(), "rubric")

    /**
     * Serves the required type key; adCatalogType uses nullableCatalogTypeAdapter, which is built
     * from the same class and differs only in its Kotlin type.
     */
    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java,
        emptySet(), "type")

    private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
        moshi.adapter(ModelRental::class.java, emptySet(), "rental")

    private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> =
        moshi.adapter(ModelFlash::class.java, emptySet(), "flash")

    /**
     * Serves the optional text keys str_properties, location, origin_currency_code, creation_date,
     * see_other_ads, adOriginalCurrencyCode, adSeeOtherAds and adTitle.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "subtitle")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
        moshi.adapter(ModelAccount::class.java, emptySet(), "account")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
        moshi.adapter(ModelAddress::class.java, emptySet(), "address")

    private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
        moshi.adapter(ModelAuction::class.java, emptySet(), "auction")

    /**
     * Types.newParameterizedType describes List<ProductProperty>, so Moshi returns a collection
     * adapter that decodes each element with the ProductProperty adapter.
     */
    private val nullableListOfModelPropertyAdapter: JsonAdapter<List<ProductProperty>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductProperty::class.java), emptySet(), "properties")

    /**
     * Reused for both images (22) and original_images (23), since both hold lists of
     * ImageDescriptor.
     */
    private val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ImageDescriptor::class.java), emptySet(), "images")

    /**
     * Same Moshi type as listOfModelUserWrapperAdapter below; this nullable view is used for
     * account_users, which may be null, while the other backs adContacts, which may not.
     */
    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java), emptySet(), "accountUsers")

    private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
        "url")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java,
        emptySet(), "xitiParams")

    private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
        moshi.adapter(ModelPartners::class.java, emptySet(), "pelneRo")

    /**
     * Decodes and encodes the other_ads key at index 36.
     */
    private val nullableModelWelneVanAdapter:
            JsonAdapter<ModelWelneVan?> =
        moshi.adapter(ModelWelneVan::class.java, emptySet(), "adCalmeNo")

    private val nullableModelClassifiedUrgentAdapter: JsonAdapter<ModelClassifiedUrgent?> =
        moshi.adapter(ModelClassifiedUrgent::class.java, emptySet(), "urgent")

    /**
     * Nullable counterpart of catalogTypeAdapter, used for adCatalogType at index 42, where a JSON
     * null is kept rather than rejected.
     */
    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
        moshi.adapter(CatalogType::class.java, emptySet(), "adCatalogType")

    /**
     * Paired with a null check in fromJson: adContacts may be absent, but when present it must not
     * be null.
     */
    private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ModelUserWrapper::class.java), emptySet(), "adContacts")

    /**
     * Built from Boolean::class.java rather than javaObjectType and typed as non-null; it backs
     * adFocus, which fromJson rejects when explicitly null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "adFocus")

    /**
     * Non-null Int delegate for adNbImages, checked for null after each read in the same way as
     * booleanAdapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "adNbImages")

    private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
        moshi.adapter(ModelPubParams::class.java, emptySet(), "adParameters")

    private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
        moshi.adapter(ModelRubric::class.java, emptySet(), "adRubric")

    /**
     * Labels the adapter with the model name, so that chained adapter descriptions identify it.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"ModelClassified"})"

    /**
     * Reads one JSON object in a single pass. Each recognised key is decoded into a local and
     * unknown keys are skipped. ModelClassified is only built after endObject, so a failure
     * part-way never yields a partly filled object. If a key appears twice, the later value wins,
     * because each branch simply overwrites its local.
     */
    override fun fromJson(reader: JsonReader): ModelClassified {
        // Locals for keys 0 to 37 feed the constructor. They all start null so that a missing
        // required key can be detected after the loop.
        var id: Int? = null
        var title: String? = null
        var price: Float? = null
        var displayHt: Boolean? = null
        var vendorPrice: Float? = null
        var auctionPrice: Float? = null
        var rubric: ModelRubric? = null
        var catalogType: CatalogType? = null
        var rental: ModelRental? = null
        var flash: ModelFlash? = null
        var subtitle: String? = null
        var location: String? = null
        var thumbnail: ImageDescriptor? = null
        var nbImages: Int? = null
        var favorite: Boolean? = null
        var originalPrice: Float? = null
        var originalCurrencyCode: String? = null
        var account: ModelAccount? = null
        var address: ModelAddress? = null
        var auction: ModelAuction? = null
        var creationDate: String? = null
        var properties: List<ProductProperty>? = null
        var images: List<ImageDescriptor>? = null
        var originalImages: List<ImageDescriptor>? = null
        var accountUsers: List<ModelUserWrapper>? = null
        var focus: Boolean? = null
        var url: URL? = null
        var adParams: ModelAdParams? = null
        var displayRefreshImage: Boolean? = null
        var displayUrgentImage: Boolean? = null
        var xitiParams: ModelXiti? = null
        var seeOtherAds: String? = null
        var following: Boolean? = null
        var transportable: Boolean? = null
        var comparable: Boolean? = null
        var partners: ModelPartners? = null
        var welneVan: ModelWelneVan? = null
        var urgent: ModelClassifiedUrgent? = null
        // From here on the locals hold keys 38 to 66, which are assigned to properties after
        // construction instead of being passed to the constructor.
        var account_: ModelAccount? = null
        var address_: ModelAddress? = null
        var auction_: ModelAuction? = null
        var currentAuctionPrice: Float? = null
        var catalogType_: CatalogType? = null
        var comparable_: Boolean? = null
        var userWrappers: List<ModelUserWrapper>? = null
        var enabled: Boolean? = null
        var favorite_: Boolean? = null
        var flash_: ModelFlash? = null
        var selected: Boolean? = null
        var identifier: Int? = null
        var following_: Boolean? = null
        var nbImages_: Int? = null
        var originalCurrencyCode_: String? = null
        var originalPrice_: Float? = null
        var pubParams: ModelPubParams? = null
        var partners_: ModelPartners? = null
        var currentPrice: Float? = null
        var vendorPrice_: Float? = null
        var rental_: ModelRental? = null
        var primaryRubric: ModelRubric? = null
        var seeOtherAdsLabel: String? = null
        var highlighted: Boolean? = null
        var urgentImageVisible: Boolean? = null
        var thumbnail_: ImageDescriptor? = null
        var currentTitle: String? = null
        var transportable_: Boolean? = null
        var webUrl: URL? = null
        // Flags for properties whose setter runs only when the key was present
        var account__set: Int = 0
        var address__set: Int = 0
        var auction__set: Int = 0
        var currentAuctionPrice_set: Int = 0
        var catalogType__set: Int = 0
        var comparable__set: Int = 0
        var enabled_set: Int = 0
        var favorite__set: Int = 0
        var flash__set: Int = 0
        var identifier_set: Int = 0
        var following__set: Int = 0
        var originalCurrencyCode__set: Int = 0
        var originalPrice__set: Int = 0
        var pubParams_set: Int = 0
        var partners__set: Int = 0
        var currentPrice_set: Int = 0
        var vendorPrice__set: Int = 0
        var rental__set: Int = 0
        var primaryRubric_set: Int = 0
        var seeOtherAdsLabel_set: Int = 0
        var highlighted_set: Int = 0
        var urgentImageVisible_set: Int = 0
        var thumbnail__set: Int = 0
        var currentTitle_set: Int = 0
        var transportable__set: Int = 0
        var webUrl_set: Int = 0
        // Fails unless the next token opens an object; the loop then consumes name/value pairs
        // until hasNext reports the closing brace.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the name is not in options. skipName discards the name and
                    // skipValue discards the whole value, nested objects and arrays included, so
                    // unknown keys never reach a delegate.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    // title, rubric and type are required twice over: an explicit null is rejected
                    // here at once, and a missing key is rejected after the loop.
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> price = nullableFloatAdapter.fromJson(reader)
                3 -> displayHt = nullableBooleanAdapter.fromJson(reader)
                4 -> vendorPrice = nullableFloatAdapter.fromJson(reader)
                5 -> auctionPrice = nullableFloatAdapter.fromJson(reader)
                6 -> {
                    rubric = modelRubricAdapter.fromJson(reader)
                    if (rubric == null) {
                        throw Util.unexpectedNull("rubric", "rubric", reader)
                    }
                }
                7 -> {
                    catalogType = catalogTypeAdapter.fromJson(reader)
                    if (catalogType == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                8 -> rental = nullableModelRentalAdapter.fromJson(reader)
                9 -> flash = nullableModelFlashAdapter.fromJson(reader)
                10 -> subtitle = nullableStringAdapter.fromJson(reader)
                11 -> location = nullableStringAdapter.fromJson(reader)
                12 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
                13 -> nbImages = nullableIntAdapter.fromJson(reader)
                14 -> favorite = nullableBooleanAdapter.fromJson(reader)
                15 -> originalPrice = nullableFloatAdapter.fromJson(reader)
                16 -> originalCurrencyCode = nullableStringAdapter.fromJson(reader)
                17 -> account = nullableModelAccountAdapter.fromJson(reader)
                18 -> address = nullableModelAddressAdapter.fromJson(reader)
                19 -> auction = nullableModelAuctionAdapter.fromJson(reader)
                20 -> creationDate = nullableStringAdapter.fromJson(reader)
                21 -> properties = nullableListOfModelPropertyAdapter.fromJson(reader)
                22 -> images = nullableListOfImageDescriptorAdapter.fromJson(reader)
                23 -> originalImages = nullableListOfImageDescriptorAdapter.fromJson(reader)
                24 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
                25 -> focus = nullableBooleanAdapter.fromJson(reader)
                26 -> url = nullableURLAdapter.fromJson(reader)
                27 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                28 -> displayRefreshImage = nullableBooleanAdapter.fromJson(reader)
                29 -> displayUrgentImage = nullableBooleanAdapter.fromJson(reader)
                30 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                31 -> seeOtherAds = nullableStringAdapter.fromJson(reader)
                32 -> following = nullableBooleanAdapter.fromJson(reader)
                33 -> transportable = nullableBooleanAdapter.fromJson(reader)
                34 -> comparable = nullableBooleanAdapter.fromJson(reader)
                35 -> partners = nullableModelPartnersAdapter.fromJson(reader)
                36 -> welneVan = nullableModelWelneVanAdapter.fromJson(reader)
                37 -> urgent = nullableModelClassifiedUrgentAdapter.fromJson(reader)
                38 -> {
                    account_ = nullableModelAccountAdapter.fromJson(reader)
                    // The flag is set even when the decoded value is null, to record that the key
                    // was present. An explicit null therefore later overwrites adAccount, while an
                    // absent key leaves it untouched. Every flagged branch below follows the same
                    // pattern.
                    account__set = 1
                }
                39 -> {
                    address_ = nullableModelAddressAdapter.fromJson(reader)
                    address__set = 1
                }
                40 -> {
                    auction_ = nullableModelAuctionAdapter.fromJson(reader)
                    auction__set = 1
                }
                41 -> {
                    currentAuctionPrice = nullableFloatAdapter.fromJson(reader)
                    currentAuctionPrice_set = 1
                }
                42 -> {
                    catalogType_ = nullableCatalogTypeAdapter.fromJson(reader)
                    catalogType__set = 1
                }
                43 -> {
                    comparable_ = nullableBooleanAdapter.fromJson(reader)
                    comparable__set = 1
                }
                44 -> {
                    // adContacts, adFocus and adNbImages get no flag. They must not be null when
                    // present, and when absent their local stays null, which the elvis assignments
                    // after construction treat as "keep the current value".
                    userWrappers = listOfModelUserWrapperAdapter.fromJson(reader)
                    if (userWrappers == null) {
                        throw Util.unexpectedNull("adContacts", "adContacts", reader)
                    }
                }
                45 -> {
                    enabled = nullableBooleanAdapter.fromJson(reader)
                    enabled_set = 1
                }
                46 -> {
                    favorite_ = nullableBooleanAdapter.fromJson(reader)
                    favorite__set = 1
                }
                47 -> {
                    flash_ = nullableModelFlashAdapter.fromJson(reader)
                    flash__set = 1
                }
                48 -> {
                    // adFocus (index 48) fills the local named selected; a JSON null here fails
                    // immediately rather than clearing the property.
                    selected = booleanAdapter.fromJson(reader)
                    if (selected == null) {
                        throw Util.unexpectedNull("adFocus", "adFocus", reader)
                    }
                }
                49 -> {
                    identifier = nullableIntAdapter.fromJson(reader)
                    identifier_set = 1
                }
                50 -> {
                    following_ = nullableBooleanAdapter.fromJson(reader)
                    following__set = 1
                }
                51 -> {
                    // adNbImages must be a number when present; for example {"adNbImages": null}
                    // fails on this line, while an object without the key is accepted.
                    nbImages_ = intAdapter.fromJson(reader)
                    if (nbImages_ == null) {
                        throw Util.unexpectedNull("adNbImages", "adNbImages", reader)
                    }
                }
                52 -> {
                    originalCurrencyCode_ = nullableStringAdapter.fromJson(reader)
                    originalCurrencyCode__set = 1
                }
                53 -> {
                    originalPrice_ = nullableFloatAdapter.fromJson(reader)
                    originalPrice__set = 1
                }
                54 -> {
                    pubParams = nullableModelPubParamsAdapter.fromJson(reader)
                    pubParams_set = 1
                }
                55 -> {
                    partners_ = nullableModelPartnersAdapter.fromJson(reader)
                    partners__set = 1
                }
                56 -> {
                    currentPrice = nullableFloatAdapter.fromJson(reader)
                    currentPrice_set = 1
                }
                57 -> {
                    vendorPrice_ = nullableFloatAdapter.fromJson(reader)
                    vendorPrice__set = 1
                }
                58 -> {
                    rental_ = nullableModelRentalAdapter.fromJson(reader)
                    rental__set = 1
                }
                59 -> {
                    primaryRubric = nullableModelRubricAdapter.fromJson(reader)
                    primaryRubric_set = 1
                }
                60 -> {
                    seeOtherAdsLabel = nullableStringAdapter.fromJson(reader)
                    seeOtherAdsLabel_set = 1
                }
                61 -> {
                    highlighted = nullableBooleanAdapter.fromJson(reader)
                    highlighted_set = 1
                }
                62 -> {
                    urgentImageVisible = nullableBooleanAdapter.fromJson(reader)
                    urgentImageVisible_set = 1
                }
                63 -> {
                    thumbnail_ = nullableImageDescriptorAdapter.fromJson(reader)
                    thumbnail__set = 1
                }
                64 -> {
                    currentTitle = nullableStringAdapter.fromJson(reader)
                    currentTitle_set = 1
                }
                65 -> {
                    transportable_ = nullableBooleanAdapter.fromJson(reader)
                    transportable__set = 1
                }
                66 -> {
                    webUrl = nullableURLAdapter.fromJson(reader)
                    webUrl_set = 1
                }
            }
        }
        // Consumes the closing brace, so the presence checks below see the complete object and the
        // reader is positioned after it.
        reader.endObject()
        // Checks run title, then rubric, then type, so an object missing both title and type
        // reports title.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (rubric == null) {
            throw Util.missingProperty("rubric", "rubric", reader)
        } else if (catalogType == null) {
            throw Util.missingProperty("type", "type", reader)
        } else {
            // Arguments are positional and follow keys 0 to 37 in options order; adding or moving
            // a ModelClassified constructor parameter needs the same change here. A missing
            // optional key reaches the constructor as null.
            val result: ModelClassified = ModelClassified(
                id,
                title,
                price,
                displayHt,
                vendorPrice,
                auctionPrice,
                rubric,
                catalogType,
                rental,
                flash,
                subtitle,
                location,
                thumbnail,
                nbImages,
                favorite,
                originalPrice,
                originalCurrencyCode,
                account,
                address,
                auction,
                creationDate,
                properties,
                images,
                originalImages,
                accountUsers,
                focus,
                url,
                adParams,
                displayRefreshImage,
                displayUrgentImage,
                xitiParams,
                seeOtherAds,
                following,
                transportable,
                comparable,
                partners,
                welneVan,
                urgent,
            )
            // Assignments happen only after construction and only for keys that were present. For
            // example {"adAccount": null} sets the flag and writes null over adAccount, while
            // omitting adAccount keeps whatever value the instance holds after construction.
            if (account__set != 0) {
                result.adAccount = account_
            }
            if (address__set != 0) {
                result.adAddress = address_
            }
            if (auction__set != 0) {
                result.adAuction = auction_
            }
            if (currentAuctionPrice_set != 0) {
                result.currentAuctionPrice = currentAuctionPrice
            }
            if (catalogType__set != 0) {
                result.adCatalogType = catalogType_
            }
            if (comparable__set != 0) {
                result.comparable = comparable_
            }
            // The loop has already rejected an explicit null for adContacts, so a null local here
            // can only mean the key was absent, and the elvis then keeps the constructed value.
            result.adContacts = userWrappers ?: result.adContacts

            if (enabled_set != 0) {
                result.enabled = enabled
            }
            if (favorite__set != 0) {
                result.favoriteState = favorite_
            }
            if (flash__set != 0) {
                result.adFlash = flash_
            }
            // Same rule as adContacts: a null selected means adFocus was absent, so the
            // constructed adFocus is kept.
            result.adFocus = selected ?: result.adFocus

            if (identifier_set != 0) {
                result.identifier = identifier
            }
            if (following__set != 0) {
                result.following = following_
            }
            // A null nbImages_ means adNbImages was absent; the constructed adNbImages is kept
            // rather than replaced.
            result.adNbImages = nbImages_ ?: result.adNbImages

            if (originalCurrencyCode__set != 0) {
                result.currencyCode = originalCurrencyCode_
            }
            if (originalPrice__set != 0) {
                result.originalPriceValue = originalPrice_
            }
            if (pubParams_set != 0) {
                result.adParameters = pubParams
            }
            if (partners__set != 0) {
                result.partners = partners_
            }
            if (currentPrice_set != 0) {
                result.currentPrice = currentPrice
            }
            if (vendorPrice__set != 0) {
                result.adPriceVendor = vendorPrice_
            }
            if (rental__set != 0) {
                result.adRental = rental_
            }
            if (primaryRubric_set != 0) {
                result.adRubric = primaryRubric
            }
            if (seeOtherAdsLabel_set != 0) {
                result.adSeeOtherAds = seeOtherAdsLabel
            }
            if (highlighted_set != 0) {
                result.highlighted = highlighted
            }
            if (urgentImageVisible_set != 0) {
                result.urgentImageVisible = urgentImageVisible
            }
            if (thumbnail__set != 0) {
                result.adThumbnail = thumbnail_
            }
            if (currentTitle_set != 0) {
                result.currentTitle = currentTitle
            }
            if (transportable__set != 0) {
                result.transportable = transportable_
            }
            if (webUrl_set != 0) {
                result.webUrl = webUrl
            }
            // Returns the fully populated instance; every flagged property has been either
            // overwritten from JSON or left as constructed.
            return result
        }
    }

    /**
     * Writes one object using all 67 names in options order, so feeding the output back to
     * fromJson maps each name to the same index. Whether names with null values appear depends on
     * the writer: Moshi's JsonWriter drops a name followed by null unless serializeNulls is
     * enabled.
     */
    override fun toJson(writer: JsonWriter, value_: ModelClassified?) {
        // Rejects a null root before anything is written, leaving the writer untouched.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Each name below is followed by exactly one value from its delegate, which keeps the
            // writer in a valid state for the final endObject.
            writer.beginObject()
            writer.name("id")
            nullableIntAdapter.toJson(writer, value_.id)
            writer.name("title")
            stringAdapter.toJson(writer, value_.title)
            writer.name("price")
            nullableFloatAdapter.toJson(writer, value_.price)
            writer.name("display_ht")
            nullableBooleanAdapter.toJson(writer, value_.displayHt)
            writer.name("vendor_price")
            nullableFloatAdapter.toJson(writer, value_.vendorPrice)
            writer.name("auction_price")
            nullableFloatAdapter.toJson(writer, value_.weight)
            writer.name("rubric")
            modelRubricAdapter.toJson(writer, value_.rubric)
            writer.name("type")
            catalogTypeAdapter.toJson(writer, value_.type)
            writer.name("rental")
            nullableModelRentalAdapter.toJson(writer, value_.rental)
            writer.name("flash")
            nullableModelFlashAdapter.toJson(writer, value_.flash)
            writer.name("str_properties")
            nullableStringAdapter.toJson(writer, value_.subtitle)
            writer.name("location")
            nullableStringAdapter.toJson(writer, value_.slug)
            writer.name("image")
            nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
            writer.name("nb_images")
            nullableIntAdapter.toJson(writer, value_.imageCount)
            writer.name("favorite")
            nullableBooleanAdapter.toJson(writer, value_.isTopAd)
            writer.name("origin_price")
            nullableFloatAdapter.toJson(writer, value_.oldPrice)
            writer.name("origin_currency_code")
            nullableStringAdapter.toJson(writer, value_.reference)
            writer.name("account")
            nullableModelAccountAdapter.toJson(writer, value_.account)
            writer.name("address")
            nullableModelAddressAdapter.toJson(writer, value_.address)
            writer.name("auction")
            nullableModelAuctionAdapter.toJson(writer, value_.auction)
            writer.name("creation_date")
            nullableStringAdapter.toJson(writer, value_.created)
            writer.name("properties")
            nullableListOfModelPropertyAdapter.toJson(writer, value_.properties)
            writer.name("images")
            nullableListOfImageDescriptorAdapter.toJson(writer, value_.images)
            writer.name("original_images")
            nullableListOfImageDescriptorAdapter.toJson(writer, value_.originalImages)
            writer.name("account_users")
            nullableListOfModelUserWrapperAdapter.toJson(writer, value_.accountUsers)
            writer.name("focus")
            nullableBooleanAdapter.toJson(writer, value_.isUrgent)
            writer.name("url")
            nullableURLAdapter.toJson(writer, value_.url)
            writer.name("pub")
            nullableModelAdParamsAdapter.toJson(writer, value_.adParams)
            writer.name("display_picto_refresh")
            nullableBooleanAdapter.toJson(writer, value_.isPremium)
            writer.name("display_picto_urgent")
            nullableBooleanAdapter.toJson(writer, value_.isNegotiable)
            writer.name("xiti")
            nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
            writer.name("see_other_ads")
            nullableStringAdapter.toJson(writer, value_.seeOtherAds)
            writer.name("is_follower")
            nullableBooleanAdapter.toJson(writer, value_.isOnline)
            writer.name("transportable")
            nullableBooleanAdapter.toJson(writer, value_.isAvailable)
            writer.name("comparable")
            nullableBooleanAdapter.toJson(writer, value_.isShared)
            writer.name("partners")
            nullableModelPartnersAdapter.toJson(writer, value_.pelneRo)
            writer.name("other_ads")
            nullableModelWelneVanAdapter.toJson(writer, value_.adCalmeNo)
            writer.name("urgent")
            nullableModelClassifiedUrgentAdapter.toJson(writer, value_.urgent)
            // Keys from adAccount onward correspond to the properties that fromJson assigns after
            // construction, so a written object restores them through the set-flag path when read
            // back.
            writer.name("adAccount")
            nullableModelAccountAdapter.toJson(writer, value_.adAccount)
            writer.name("adAddress")
            nullableModelAddressAdapter.toJson(writer, value_.adAddress)
            writer.name("adAuction")
            nullableModelAuctionAdapter.toJson(writer, value_.adAuction)
            writer.name("adAuctionPrice")
            nullableFloatAdapter.toJson(writer, value_.currentAuctionPrice)
            writer.name("adCatalogType")
            nullableCatalogTypeAdapter.toJson(writer, value_.adCatalogType)
            writer.name("adComparable")
            nullableBooleanAdapter.toJson(writer, value_.comparable)
            writer.name("adContacts")
            // adContacts, adFocus and adNbImages use the non-null delegates here, matching
            // fromJson, where these keys are rejected when they hold an explicit null.
            listOfModelUserWrapperAdapter.toJson(writer, value_.adContacts)
            writer.name("adDisplayHt")
            nullableBooleanAdapter.toJson(writer, value_.enabled)
            writer.name("adFavorite")
            nullableBooleanAdapter.toJson(writer, value_.favoriteState)
            writer.name("adFlash")
            nullableModelFlashAdapter.toJson(writer, value_.adFlash)
            writer.name("adFocus")
            booleanAdapter.toJson(writer, value_.adFocus)
            writer.name("adId")
            nullableIntAdapter.toJson(writer, value_.identifier)
            writer.name("adIsFollowing")
            nullableBooleanAdapter.toJson(writer, value_.following)
            writer.name("adNbImages")
            intAdapter.toJson(writer, value_.adNbImages)
            writer.name("adOriginalCurrencyCode")
            nullableStringAdapter.toJson(writer, value_.currencyCode)
            writer.name("adOriginalPrice")
            nullableFloatAdapter.toJson(writer, value_.originalPriceValue)
            writer.name("adParameters")
            nullableModelPubParamsAdapter.toJson(writer, value_.adParameters)
            writer.name("adPartners")
            nullableModelPartnersAdapter.toJson(writer, value_.partners)
            writer.name("adPrice")
            nullableFloatAdapter.toJson(writer, value_.currentPrice)
            writer.name("adPriceVendor")
            nullableFloatAdapter.toJson(writer, value_.adPriceVendor)
            writer.name("adRental")
            nullableModelRentalAdapter.toJson(writer, value_.adRental)
            writer.name("adRubric")
            nullableModelRubricAdapter.toJson(writer, value_.adRubric)
            writer.name("adSeeOtherAds")
            nullableStringAdapter.toJson(writer, value_.adSeeOtherAds)
            writer.name("adShouldDisplayRefreshImage")
            nullableBooleanAdapter.toJson(writer, value_.highlighted)
            writer.name("adShouldDisplayUrgentImage")
            nullableBooleanAdapter.toJson(writer, value_.urgentImageVisible)
            writer.name("adThumbnail")
            nullableImageDescriptorAdapter.toJson(writer, value_.adThumbnail)
            writer.name("adTitle")
            nullableStringAdapter.toJson(writer, value_.currentTitle)
            writer.name("adTransportable")
            nullableBooleanAdapter.toJson(writer, value_.transportable)
            writer.name("adUrl")
            nullableURLAdapter.toJson(writer, value_.webUrl)
            // Closes the object opened at the top; the output therefore always contains a single
            // object, however many of its values were null.
            writer.endObject()
        }
    }
}
