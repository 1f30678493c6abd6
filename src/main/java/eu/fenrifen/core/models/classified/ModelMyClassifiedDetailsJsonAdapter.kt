/*
 * Converts a JSON object to and from ModelMyClassifiedDetails with Moshi. fromJson reads the keys
 * once, turns each into an index through the options table, decodes its value with one of the
 * typed adapters built in the constructor and keeps it in a local variable. When the object ends,
 * the first 37 keys go into the constructor and the 30 ad* keys are assigned afterwards in an
 * apply block. Two bit masks record which optional ad* keys were present, so a missing key leaves
 * the constructed value unchanged while an explicit null still replaces it. toJson writes all 67
 * keys back in the same order as the options table.
 */
package eu.fenrifen.core.models.classified

import app.classified.category.ProductProperty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelTextButton
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import java.net.URL

/**
 * One instance holds one delegate adapter per distinct JSON type, and keys of the same type share
 * it. For example, nullableFloatAdapter serves price, origin_price, vendor_price, auction_price
 * and four ad* price keys. The instance keeps no state between calls: each fromJson call works
 * only on its own local variables.
 */
@Suppress("UNREACHABLE_CODE", "CAST_NEVER_SUCCEEDS", "ImplicitThis", "LocalVariableName")
class ModelMyClassifiedDetailsJsonAdapter(moshi: Moshi) :
        JsonAdapter<ModelMyClassifiedDetails>() {
    /**
     * Returns a fixed label naming the target model, which helps tell adapters apart in logs and
     * error output.
     */
    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "ModelMyClassifiedDetails" + ')').toString()
    }
    /**
     * Names are matched by position: index 0 is "id" and index 66 is "adUrl". Most keys are
     * snake_case, while the ad* keys are camelCase and equal the property names. Several keys
     * differ from their properties: "type" fills initialCatalogType, "account", "address", "images",
     * "flash", "rental", "auction" and "url" fill the initial* properties of those names, "image"
     * fills thumbnail, "sticky" fills adActionsBarOptions, "pub" fills adParams, "xiti" fills
     * xitiParams, and "is_follower" fills isFollowing.
     */
    private val options:JsonReader.Options = JsonReader.Options.of("id", "title", "price", "display_ht",
            "origin_price", "origin_currency_code", "vendor_price", "auction_price", "rubric",
            "type", "account", "see_other_ads", "address", "creation_date", "properties", "images",
            "original_images", "image", "nb_images", "account_users", "focus", "display_picto_refresh",
            "display_picto_urgent", "flash", "rental", "auction", "url", "active_tool_bar",
            "no_option", "no_price", "no_image", "status", "options", "sticky", "pub", "xiti",
            "is_follower", "adAccount", "adAddress", "adAuction", "adAuctionPrice", "adCatalogType",
            "adComparable", "adContacts", "adDisplayHt", "adFavorite", "adFlash", "adFocus", "adId",
            "adIsFollowing", "adNbImages", "adOriginalCurrencyCode", "adOriginalPrice", "adParameters",
            "adPartners", "adPrice", "adPriceVendor", "adCalmeNo", "adRental", "adRubric",
            "adSeeOtherAds", "adShouldDisplayRefreshImage", "adShouldDisplayUrgentImage",
            "adThumbnail", "adTitle", "adTransportable", "adUrl")

    /**
     * Serves id, nb_images and adId. Int::class.javaObjectType requests the boxed Integer adapter,
     * so a JSON null decodes to null instead of failing. The third argument names the property
     * that Moshi reports if no adapter can be found for the type.
     */
    private val nullableIntAdapter:JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * This adapter is used only for the required title. A JSON null reaches the unexpectedNull
     * check in fromJson rather than being stored.
     */
    private val stringAdapter:JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    private val nullableFloatAdapter:JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
            emptySet(), "price")

    /**
     * Serves every optional boolean, including display_ht, focus, both picto flags and several ad*
     * flags. Because it asks for the boxed Boolean type, null is a legal value.
     */
    private val nullableBooleanAdapter:JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "displayHt")

    /**
     * Serves every optional string key: origin_currency_code, see_other_ads, creation_date,
     * adOriginalCurrencyCode, adSeeOtherAds and adTitle.
     */
    private val nullableStringAdapter:JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "originalCurrencyCode")

    /**
     * Non-null counterpart of nullableModelRubricAdapter. It is used for the required rubric key,
     * while adRubric uses the nullable one.
     */
    private val modelRubricAdapter:JsonAdapter<ModelRubric> =
            moshi.adapter<ModelRubric>(ModelRubric::class.java, emptySet(), "rubric")

    /**
     * This adapter is used for the required type key, which fills initialCatalogType.
     * adCatalogType uses the separate nullable adapter defined below.
     */
    private val catalogTypeAdapter:JsonAdapter<CatalogType> =
            moshi.adapter<CatalogType>(CatalogType::class.java, emptySet(), "type")

    private val nullableModelAccountAdapter:JsonAdapter<ModelAccount?> =
            moshi.adapter<ModelAccount?>(ModelAccount::class.java, emptySet(), "account")

    private val nullableModelAddressAdapter:JsonAdapter<ModelAddress?> =
            moshi.adapter<ModelAddress?>(ModelAddress::class.java, emptySet(), "address")

    /**
     * Types.newParameterizedType builds the List<ProductProperty> type at runtime, because Java
     * erases the element type from List::class.java.
     */
    private val nullableListOfModelPropertyAdapter:JsonAdapter<List<ProductProperty>?> =
            moshi.adapter<List<ProductProperty>?>(Types.newParameterizedType(List::class.java,
                    ProductProperty::class.java), emptySet(), "properties")

    /**
     * Shared by images and original_images, which both decode to lists of ImageDescriptor.
     */
    private val nullableListOfImageDescriptorAdapter:JsonAdapter<List<ImageDescriptor>?> =
            moshi.adapter<List<ImageDescriptor>?>(Types.newParameterizedType(List::class.java,
                    ImageDescriptor::class.java), emptySet(), "images")

    /**
     * Shared by image, which fills thumbnail, and by adThumbnail.
     */
    private val nullableImageDescriptorAdapter:JsonAdapter<ImageDescriptor?> =
            moshi.adapter<ImageDescriptor?>(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val nullableListOfModelUserWrapperAdapter:JsonAdapter<List<ModelUserWrapper>?> =
            moshi.adapter<List<ModelUserWrapper>?>(Types.newParameterizedType(List::class.java,
                    ModelUserWrapper::class.java), emptySet(), "accountUsers")

    private val nullableModelFlashAdapter:JsonAdapter<ModelFlash?> =
            moshi.adapter<ModelFlash?>(ModelFlash::class.java, emptySet(), "flash")

    private val nullableModelRentalAdapter:JsonAdapter<ModelRental?> =
            moshi.adapter<ModelRental?>(ModelRental::class.java, emptySet(), "rental")

    private val nullableModelAuctionAdapter:JsonAdapter<ModelAuction?> =
            moshi.adapter<ModelAuction?>(ModelAuction::class.java, emptySet(), "auction")

    private val nullableURLAdapter:JsonAdapter<URL?> = moshi.adapter<URL?>(URL::class.java,
            emptySet(), "url")

    /**
     * Boolean::class.java is the primitive boolean type, so this adapter serves only required
     * flags: active_tool_bar, is_follower and adFocus. A JSON null for any of them fails the read.
     */
    private val booleanAdapter:JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "activeToolBar")

    /**
     * Shared by the three required keys no_option, no_price and no_image, each of which must
     * decode to a non-null ModelTextButton.
     */
    private val modelTextButtonAdapter:JsonAdapter<ModelTextButton> =
            moshi.adapter<ModelTextButton>(ModelTextButton::class.java, emptySet(), "noOption")

    private val nullableModelClassifiedStatusAdapter:JsonAdapter<ModelClassifiedStatus?> =
            moshi.adapter<ModelClassifiedStatus?>(ModelClassifiedStatus::class.java, emptySet(),
            "status")

    private val nullableListOfModelClassifiedOptionsAdapter:JsonAdapter<List<ModelClassifiedOptions>?> =
            moshi.adapter<List<ModelClassifiedOptions>?>(Types.newParameterizedType(List::class.java,
            ModelClassifiedOptions::class.java), emptySet(), "options")

    /**
     * Used only for the sticky key, which fills adActionsBarOptions.
     */
    private val nullableListOfStringAdapter:JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "adActionsBarOptions")

    private val nullableModelAdParamsAdapter:JsonAdapter<ModelAdParams?> =
            moshi.adapter<ModelAdParams?>(ModelAdParams::class.java, emptySet(), "adParams")

    private val nullableModelXitiAdapter:JsonAdapter<ModelXiti?> =
            moshi.adapter<ModelXiti?>(ModelXiti::class.java, emptySet(), "xitiParams")

    /**
     * Nullable twin of catalogTypeAdapter, used only for adCatalogType, so that key may hold null
     * even though type may not.
     */
    private val nullableCatalogTypeAdapter:JsonAdapter<CatalogType?> =
            moshi.adapter<CatalogType?>(CatalogType::class.java, emptySet(), "adCatalogType")

    /**
     * Non-null list adapter for adContacts. Inside fromJson, a null list from it hits the
     * unexpectedNull check, unlike account_users, which uses the nullable list adapter.
     */
    private val listOfModelUserWrapperAdapter:JsonAdapter<List<ModelUserWrapper>> =
            moshi.adapter<List<ModelUserWrapper>>(Types.newParameterizedType(List::class.java,
            ModelUserWrapper::class.java), emptySet(), "adContacts")

    /**
     * The primitive int adapter is used only for adNbImages. A JSON null fails, whereas nb_images
     * accepts null through nullableIntAdapter.
     */
    private val intAdapter:JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "adNbImages")

    private val nullableModelPubParamsAdapter:JsonAdapter<ModelPubParams?> =
            moshi.adapter<ModelPubParams?>(ModelPubParams::class.java, emptySet(), "adParameters")

    private val nullableModelPartnersAdapter:JsonAdapter<ModelPartners?> =
            moshi.adapter<ModelPartners?>(ModelPartners::class.java, emptySet(), "adPartners")

    private val nullableModelWelneVanAdapter:JsonAdapter<ModelWelneVan?> =
            moshi.adapter<ModelWelneVan?>(ModelWelneVan::class.java, emptySet(),
            "adCalmeNo")

    private val nullableModelRubricAdapter:JsonAdapter<ModelRubric?> =
            moshi.adapter<ModelRubric?>(ModelRubric::class.java, emptySet(), "adRubric")

    /**
     * Each local starts at null, which means "not seen yet"; a later occurrence of the same key
     * overwrites an earlier one, so the last value wins. Required keys are checked twice: once
     * during the loop, when a JSON null is rejected with unexpectedNull, and again at
     * construction, when a still-null local means the key was absent and missingProperty is
     * thrown. Both calls produce a JsonDataException that includes the reader's path.
     */
    override fun fromJson(reader: JsonReader): ModelMyClassifiedDetails {
        var id:Int? = null
        var title:String? = null
        var price:Float? = null
        var displayHt:Boolean? = null
        var originalPrice:Float? = null
        var originalCurrencyCode:String? = null
        var vendorPrice:Float? = null
        var auctionPrice:Float? = null
        var rubric:ModelRubric? = null
        var initialCatalogType:CatalogType? = null
        var initialAccount:ModelAccount? = null
        var seeOtherAds:String? = null
        var initialAddress:ModelAddress? = null
        var creationDate:String? = null
        var properties:List<ProductProperty>? = null
        var initialImages:List<ImageDescriptor>? = null
        var originalImages:List<ImageDescriptor>? = null
        var thumbnail:ImageDescriptor? = null
        var nbImages:Int? = null
        var accountUsers:List<ModelUserWrapper>? = null
        var focus:Boolean? = null
        var displayRefreshImage:Boolean? = null
        var displayUrgentImage:Boolean? = null
        var initialFlash:ModelFlash? = null
        var initialRental:ModelRental? = null
        var initialAuction:ModelAuction? = null
        var initialUrl:URL? = null
        var activeToolBar:Boolean? = null
        var noOption:ModelTextButton? = null
        var noPrice:ModelTextButton? = null
        var noImage:ModelTextButton? = null
        var status:ModelClassifiedStatus? = null
        var options:List<ModelClassifiedOptions>? = null
        var adActionsBarOptions:List<String>? = null
        var adParams:ModelAdParams? = null
        var xitiParams:ModelXiti? = null
        var isFollowing:Boolean? = null
        var adAccount:ModelAccount? = null
        var adAddress:ModelAddress? = null
        var adAuction:ModelAuction? = null
        var adAuctionPrice:Float? = null
        var adCatalogType:CatalogType? = null
        var adComparable:Boolean? = null
        var adContacts:List<ModelUserWrapper>? = null
        var adDisplayHt:Boolean? = null
        var adFavorite:Boolean? = null
        var adFlash:ModelFlash? = null
        var adFocus:Boolean? = null
        var adId:Int? = null
        var adIsFollowing:Boolean? = null
        var adNbImages:Int? = null
        var adOriginalCurrencyCode:String? = null
        var adOriginalPrice:Float? = null
        var adParameters:ModelPubParams? = null
        var adPartners:ModelPartners? = null
        var adPrice:Float? = null
        var adPriceVendor:Float? = null
        var adCalmeNo:ModelWelneVan? = null
        var adRental:ModelRental? = null
        var adRubric:ModelRubric? = null
        var adSeeOtherAds:String? = null
        var adShouldDisplayRefreshImage:Boolean? = null
        var adShouldDisplayUrgentImage:Boolean? = null
        var adThumbnail:ImageDescriptor? = null
        var adTitle:String? = null
        var adTransportable:Boolean? = null
        var adUrl:URL? = null
        // Reading an optional ad* property clears its bit, so only properties present in the JSON are applied
        var mask0 = -1
        // mask1 holds bits for adTitle, adTransportable and adUrl, which do not fit in mask0. That
        // mask already uses bits 5 to 31 for the other optional ad* keys.
        var mask1 = -1
        // The input must be a JSON object. beginObject throws if the next token is anything else,
        // such as an array or a bare null.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next name with the prepared options table and returns its
            // index. It returns -1 for a name not in the table, in which case the name has not
            // been consumed.
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null and an absent id both leave id as null. The constructor cannot
                    // tell the two cases apart.
                    id = this.nullableIntAdapter.fromJson(reader)
                 }
                1 -> {
                    // The elvis check runs only when the key is present with a null value. An
                    // absent title is caught later, when the object is constructed.
                    title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                 }
                2 -> {
                    price = this.nullableFloatAdapter.fromJson(reader)
                 }
                3 -> {
                    displayHt = this.nullableBooleanAdapter.fromJson(reader)
                 }
                4 -> {
                    originalPrice = this.nullableFloatAdapter.fromJson(reader)
                 }
                5 -> {
                    originalCurrencyCode = this.nullableStringAdapter.fromJson(reader)
                 }
                6 -> {
                    vendorPrice = this.nullableFloatAdapter.fromJson(reader)
                 }
                7 -> {
                    auctionPrice = this.nullableFloatAdapter.fromJson(reader)
                 }
                8 -> {
                    // rubric is required. Its null check uses the JSON name in the error message
                    // so the failing key can be found in the payload.
                    rubric = this.modelRubricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubric",
                            "rubric", reader)
                 }
                9 -> {
                    // The JSON key is "type" but the local is initialCatalogType. Both names given
                    // to unexpectedNull are therefore "type", as passed here.
                    initialCatalogType = this.catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                 }
                10 -> {
                    // Fills initialAccount. The ad-prefixed adAccount key is read separately
                    // further down and assigned after construction.
                    initialAccount = this.nullableModelAccountAdapter.fromJson(reader)
                 }
                11 -> {
                    seeOtherAds = this.nullableStringAdapter.fromJson(reader)
                 }
                12 -> {
                    initialAddress = this.nullableModelAddressAdapter.fromJson(reader)
                 }
                13 -> {
                    creationDate = this.nullableStringAdapter.fromJson(reader)
                 }
                14 -> {
                    properties = this.nullableListOfModelPropertyAdapter.fromJson(reader)
                 }
                15 -> {
                    // The images key fills initialImages. original_images is decoded with the same
                    // adapter into originalImages.
                    initialImages = this.nullableListOfImageDescriptorAdapter.fromJson(reader)
                 }
                16 -> {
                    originalImages = this.nullableListOfImageDescriptorAdapter.fromJson(reader)
                 }
                17 -> {
                    // The key "image" fills thumbnail. adThumbnail is a separate optional key with
                    // its own mask bit.
                    thumbnail = this.nullableImageDescriptorAdapter.fromJson(reader)
                 }
                18 -> {
                    nbImages = this.nullableIntAdapter.fromJson(reader)
                 }
                19 -> {
                    accountUsers = this.nullableListOfModelUserWrapperAdapter.fromJson(reader)
                 }
                20 -> {
                    focus = this.nullableBooleanAdapter.fromJson(reader)
                 }
                21 -> {
                    displayRefreshImage = this.nullableBooleanAdapter.fromJson(reader)
                 }
                22 -> {
                    displayUrgentImage = this.nullableBooleanAdapter.fromJson(reader)
                 }
                23 -> {
                    initialFlash = this.nullableModelFlashAdapter.fromJson(reader)
                 }
                24 -> {
                    initialRental = this.nullableModelRentalAdapter.fromJson(reader)
                 }
                25 -> {
                    initialAuction = this.nullableModelAuctionAdapter.fromJson(reader)
                 }
                26 -> {
                    initialUrl = this.nullableURLAdapter.fromJson(reader)
                 }
                27 -> {
                    // The error names the Kotlin property first and the JSON key second, so this
                    // error reports activeToolBar and active_tool_bar.
                    activeToolBar = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "activeToolBar", "active_tool_bar", reader)
                 }
                28 -> {
                    // no_option, no_price and no_image each reject null here and are required
                    // again at construction.
                    noOption = this.modelTextButtonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "noOption", "no_option", reader)
                 }
                29 -> {
                    noPrice = this.modelTextButtonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "noPrice", "no_price", reader)
                 }
                30 -> {
                    noImage = this.modelTextButtonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "noImage", "no_image", reader)
                 }
                31 -> {
                    status = this.nullableModelClassifiedStatusAdapter.fromJson(reader)
                 }
                32 -> {
                    options = this.nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
                 }
                33 -> {
                    // The sticky key is stored as adActionsBarOptions and passed to the
                    // constructor, not assigned in the apply block.
                    adActionsBarOptions = this.nullableListOfStringAdapter.fromJson(reader)
                 }
                34 -> {
                    adParams = this.nullableModelAdParamsAdapter.fromJson(reader)
                 }
                35 -> {
                    xitiParams = this.nullableModelXitiAdapter.fromJson(reader)
                 }
                36 -> {
                    // is_follower is a required boolean that fills isFollowing. It is distinct
                    // from the optional adIsFollowing key, which is masked.
                    isFollowing = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isFollowing", "is_follower", reader)
                 }
                37 -> {
                    adAccount = this.nullableModelAccountAdapter.fromJson(reader)
                    // 0xffffffdf is a Long literal. toInt() turns it into -33, and -1 and -33
                    // equals -33, which has only bit 0x20 cleared. The apply block later tests
                    // that same bit to decide whether to assign adAccount.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                38 -> {
                    adAddress = this.nullableModelAddressAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                39 -> {
                    adAuction = this.nullableModelAuctionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                40 -> {
                    adAuctionPrice = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                41 -> {
                    adCatalogType = this.nullableCatalogTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                42 -> {
                    adComparable = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                43 -> {
                    // adContacts has no mask bit. A JSON null is rejected here, and an absent key
                    // leaves the local null, which the apply block treats as "keep the current
                    // value".
                    adContacts = this.listOfModelUserWrapperAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "adContacts", "adContacts", reader)
                 }
                44 -> {
                    adDisplayHt = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                45 -> {
                    adFavorite = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                46 -> {
                    adFlash = this.nullableModelFlashAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                47 -> {
                    // adFocus has no mask bit either. It must be a non-null boolean when present,
                    // and when absent the constructed object's value is kept.
                    adFocus = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "adFocus", "adFocus", reader)
                 }
                48 -> {
                    // For example, the input "adId": null sets adId to null and clears 0x8000. The
                    // apply block then assigns null over whatever value construction gave adId. If
                    // the key is missing, the bit stays set and nothing is assigned.
                    adId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                49 -> {
                    adIsFollowing = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                50 -> {
                    // adNbImages follows the same present-means-non-null rule as adContacts and
                    // adFocus, and it has no mask bit.
                    adNbImages = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "adNbImages", "adNbImages", reader)
                 }
                51 -> {
                    adOriginalCurrencyCode = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 0x80000. The bits between 0x10000 and 0x80000 are not used by any
                    // key.
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                52 -> {
                    adOriginalPrice = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                53 -> {
                    adParameters = this.nullableModelPubParamsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                54 -> {
                    adPartners = this.nullableModelPartnersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                55 -> {
                    adPrice = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                56 -> {
                    adPriceVendor = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                57 -> {
                    adCalmeNo = this.nullableModelWelneVanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                58 -> {
                    adRental = this.nullableModelRentalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                59 -> {
                    adRubric = this.nullableModelRubricAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                60 -> {
                    adSeeOtherAds = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                61 -> {
                    adShouldDisplayRefreshImage = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                62 -> {
                    adShouldDisplayUrgentImage = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                63 -> {
                    adThumbnail = this.nullableImageDescriptorAdapter.fromJson(reader)
                    // 0x7fffffff clears bit 31, the sign bit, which is the last bit mask0 uses.
                    // Later optional keys therefore use mask1.
                    mask0 = mask0 and 0x7fffffff.toInt()
                }
                64 -> {
                    adTitle = this.nullableStringAdapter.fromJson(reader)
                    // 0xfffffffe.toInt() is -2, which clears bit 0x1 of mask1. The apply block
                    // then assigns adTitle, even if the value read is null.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                65 -> {
                    adTransportable = this.nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                66 -> {
                    adUrl = this.nullableURLAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // skipName consumes the name that selectName left in place, and skipValue then
                    // discards the whole value, including any nested object or array, so unknown
                    // keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must run before construction so that the reader is positioned after this
        // object when the method returns.
        reader.endObject()
        // The arguments are positional and follow options indices 0 to 36. Required locals that
        // are still null mean the key never appeared, and missingProperty throws for the first one
        // in argument order.
        return ModelMyClassifiedDetails(
            id,
            title ?: throw Util.missingProperty("title", "title", reader),
            price,
            displayHt,
            originalPrice,
            originalCurrencyCode,
            vendorPrice,
            auctionPrice,
            rubric ?: throw Util.missingProperty("rubric", "rubric", reader),
            initialCatalogType ?: throw Util.missingProperty("type", "type", reader),
            initialAccount,
            seeOtherAds,
            initialAddress,
            creationDate,
            properties,
            initialImages,
            originalImages,
            thumbnail,
            nbImages,
            accountUsers,
            focus,
            displayRefreshImage,
            displayUrgentImage,
            initialFlash,
            initialRental,
            initialAuction,
            initialUrl,
            activeToolBar ?: throw Util.missingProperty("activeToolBar", "active_tool_bar", reader),
            noOption ?: throw Util.missingProperty("noOption", "no_option", reader),
            noPrice ?: throw Util.missingProperty("noPrice", "no_price", reader),
            noImage ?: throw Util.missingProperty("noImage", "no_image", reader),
            status,
            options,
            adActionsBarOptions,
            adParams,
            xitiParams,
            isFollowing ?: throw Util.missingProperty("isFollowing", "is_follower", reader)
        ).apply {
            // Each test reads as "bit cleared means the key was present". With mask0 = -33 (only
            // adAccount seen), 0x20 tests to 0 and adAccount is assigned, while 0x40 tests
            // non-zero and adAddress keeps its constructed value.
            if ((mask0 and 0x20) == 0) this.adAccount = adAccount
            if ((mask0 and 0x40) == 0) this.adAddress = adAddress
            if ((mask0 and 0x80) == 0) this.adAuction = adAuction
            if ((mask0 and 0x100) == 0) this.adAuctionPrice = adAuctionPrice
            if ((mask0 and 0x200) == 0) this.adCatalogType = adCatalogType
            if ((mask0 and 0x400) == 0) this.adComparable = adComparable
            // When the key is absent the local is null and the property is assigned its own
            // current value, so nothing changes. A present key is always non-null because of the
            // check in the loop.
            this.adContacts = adContacts ?: this.adContacts
            if ((mask0 and 0x1000) == 0) this.adDisplayHt = adDisplayHt
            if ((mask0 and 0x2000) == 0) this.adFavorite = adFavorite
            if ((mask0 and 0x4000) == 0) this.adFlash = adFlash
            // Same pattern as adContacts: absent keeps the current adFocus, and present overwrites
            // it with the non-null value read.
            this.adFocus = adFocus ?: this.adFocus
            if ((mask0 and 0x8000) == 0) this.adId = adId
            if ((mask0 and 0x10000) == 0) this.adIsFollowing = adIsFollowing
            // An absent adNbImages keeps the constructed value. A present one is always a non-null
            // Int here.
            this.adNbImages = adNbImages ?: this.adNbImages
            if ((mask0 and 0x80000) == 0) this.adOriginalCurrencyCode = adOriginalCurrencyCode
            if ((mask0 and 0x100000) == 0) this.adOriginalPrice = adOriginalPrice
            if ((mask0 and 0x200000) == 0) this.adParameters = adParameters
            if ((mask0 and 0x400000) == 0) this.adPartners = adPartners
            if ((mask0 and 0x800000) == 0) this.adPrice = adPrice
            if ((mask0 and 0x1000000) == 0) this.adPriceVendor = adPriceVendor
            if ((mask0 and 0x2000000) == 0) this.adCalmeNo = adCalmeNo
            if ((mask0 and 0x4000000) == 0) this.adRental = adRental
            if ((mask0 and 0x8000000) == 0) this.adRubric = adRubric
            if ((mask0 and 0x10000000) == 0) this.adSeeOtherAds = adSeeOtherAds
            if ((mask0 and 0x20000000) == 0) this.adShouldDisplayRefreshImage = adShouldDisplayRefreshImage
            if ((mask0 and 0x40000000) == 0) this.adShouldDisplayUrgentImage = adShouldDisplayUrgentImage
            // 0x80000000 is too large for an Int literal, so Kotlin reads it as a Long. toInt()
            // gives Int.MIN_VALUE, whose only set bit is bit 31, the adThumbnail bit.
            if ((mask0 and 0x80000000.toInt()) == 0) this.adThumbnail = adThumbnail
            // The three mask1 tests work like the mask0 ones, using bits 0x1, 0x2 and 0x4 for
            // adTitle, adTransportable and adUrl.
            if ((mask1 and 0x1) == 0) this.adTitle = adTitle
            if ((mask1 and 0x2) == 0) this.adTransportable = adTransportable
            if ((mask1 and 0x4) == 0) this.adUrl = adUrl
        }
    }

    /**
     * Writes a single JSON object whose key order matches the options table. Optional values are
     * written even when null; the JsonWriter's serializeNulls setting then decides whether those
     * pairs appear in the output.
     */
    override fun toJson(writer: JsonWriter, value_: ModelMyClassifiedDetails?):
            Unit {
        // A null model is rejected rather than written as JSON null. The message points callers to
        // nullSafe(), which wraps the adapter to handle null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written through the same delegate adapters fromJson uses. A model read from
        // JSON therefore writes back under the same names.
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("price")
        this.nullableFloatAdapter.toJson(writer, value_.price)
        writer.name("display_ht")
        this.nullableBooleanAdapter.toJson(writer, value_.displayHt)
        writer.name("origin_price")
        this.nullableFloatAdapter.toJson(writer, value_.originalPrice)
        writer.name("origin_currency_code")
        this.nullableStringAdapter.toJson(writer, value_.originalCurrencyCode)
        writer.name("vendor_price")
        this.nullableFloatAdapter.toJson(writer, value_.vendorPrice)
        writer.name("auction_price")
        this.nullableFloatAdapter.toJson(writer, value_.auctionPrice)
        writer.name("rubric")
        // The rubric key is written from rubricOrRelated, not from a property named rubric. Its
        // value therefore comes from that property rather than directly from the constructor
        // argument that fromJson filled from this key.
        this.modelRubricAdapter.toJson(writer, value_.rubricOrRelated)
        writer.name("type")
        // initialCatalogType goes through the non-null catalogTypeAdapter. The model's type
        // returned for this property must therefore be non-null.
        this.catalogTypeAdapter.toJson(writer, value_.initialCatalogType)
        writer.name("account")
        this.nullableModelAccountAdapter.toJson(writer, value_.initialAccount)
        writer.name("see_other_ads")
        this.nullableStringAdapter.toJson(writer, value_.seeOtherAds)
        writer.name("address")
        this.nullableModelAddressAdapter.toJson(writer, value_.initialAddress)
        writer.name("creation_date")
        this.nullableStringAdapter.toJson(writer, value_.creationDate)
        writer.name("properties")
        this.nullableListOfModelPropertyAdapter.toJson(writer, value_.properties)
        writer.name("images")
        this.nullableListOfImageDescriptorAdapter.toJson(writer, value_.initialImages)
        writer.name("original_images")
        this.nullableListOfImageDescriptorAdapter.toJson(writer, value_.originalImages)
        writer.name("image")
        this.nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
        writer.name("nb_images")
        this.nullableIntAdapter.toJson(writer, value_.nbImages)
        writer.name("account_users")
        this.nullableListOfModelUserWrapperAdapter.toJson(writer, value_.accountUsers)
        writer.name("focus")
        this.nullableBooleanAdapter.toJson(writer, value_.focus)
        writer.name("display_picto_refresh")
        this.nullableBooleanAdapter.toJson(writer, value_.displayRefreshImage)
        writer.name("display_picto_urgent")
        this.nullableBooleanAdapter.toJson(writer, value_.displayUrgentImage)
        writer.name("flash")
        this.nullableModelFlashAdapter.toJson(writer, value_.initialFlash)
        writer.name("rental")
        this.nullableModelRentalAdapter.toJson(writer, value_.initialRental)
        writer.name("auction")
        this.nullableModelAuctionAdapter.toJson(writer, value_.initialAuction)
        writer.name("url")
        this.nullableURLAdapter.toJson(writer, value_.initialUrl)
        writer.name("active_tool_bar")
        // The value comes from isActiveToolBar and is written with the primitive boolean adapter.
        this.booleanAdapter.toJson(writer, value_.isActiveToolBar)
        writer.name("no_option")
        this.modelTextButtonAdapter.toJson(writer, value_.noOption)
        writer.name("no_price")
        this.modelTextButtonAdapter.toJson(writer, value_.noPrice)
        writer.name("no_image")
        this.modelTextButtonAdapter.toJson(writer, value_.noImage)
        writer.name("status")
        this.nullableModelClassifiedStatusAdapter.toJson(writer, value_.status)
        writer.name("options")
        this.nullableListOfModelClassifiedOptionsAdapter.toJson(writer, value_.options)
        writer.name("sticky")
        // adActionsBarOptions is written under the key sticky, which matches the key fromJson
        // reads it from.
        this.nullableListOfStringAdapter.toJson(writer, value_.adActionsBarOptions)
        writer.name("pub")
        this.nullableModelAdParamsAdapter.toJson(writer, value_.adParams)
        writer.name("xiti")
        this.nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
        writer.name("is_follower")
        // isFollowing is written under is_follower, matching the required key that fromJson
        // checks.
        this.booleanAdapter.toJson(writer, value_.isFollowing)
        // All 30 ad* keys are written every time. No mask is used on output, so a property that
        // was absent on input comes out with whatever value the model holds.
        writer.name("adAccount")
        this.nullableModelAccountAdapter.toJson(writer, value_.adAccount)
        writer.name("adAddress")
        this.nullableModelAddressAdapter.toJson(writer, value_.adAddress)
        writer.name("adAuction")
        this.nullableModelAuctionAdapter.toJson(writer, value_.adAuction)
        writer.name("adAuctionPrice")
        this.nullableFloatAdapter.toJson(writer, value_.adAuctionPrice)
        writer.name("adCatalogType")
        this.nullableCatalogTypeAdapter.toJson(writer, value_.adCatalogType)
        writer.name("adComparable")
        this.nullableBooleanAdapter.toJson(writer, value_.adComparable)
        writer.name("adContacts")
        // adContacts uses the non-null list adapter, so the model must hold a list here.
        this.listOfModelUserWrapperAdapter.toJson(writer, value_.adContacts)
        writer.name("adDisplayHt")
        this.nullableBooleanAdapter.toJson(writer, value_.adDisplayHt)
        writer.name("adFavorite")
        this.nullableBooleanAdapter.toJson(writer, value_.adFavorite)
        writer.name("adFlash")
        this.nullableModelFlashAdapter.toJson(writer, value_.adFlash)
        writer.name("adFocus")
        this.booleanAdapter.toJson(writer, value_.adFocus)
        writer.name("adId")
        this.nullableIntAdapter.toJson(writer, value_.adId)
        writer.name("adIsFollowing")
        this.nullableBooleanAdapter.toJson(writer, value_.adIsFollowing)
        writer.name("adNbImages")
        // adNbImages is written with the primitive int adapter, the same one that rejects null on
        // input.
        this.intAdapter.toJson(writer, value_.adNbImages)
        writer.name("adOriginalCurrencyCode")
        this.nullableStringAdapter.toJson(writer, value_.adOriginalCurrencyCode)
        writer.name("adOriginalPrice")
        this.nullableFloatAdapter.toJson(writer, value_.adOriginalPrice)
        writer.name("adParameters")
        this.nullableModelPubParamsAdapter.toJson(writer, value_.adParameters)
        writer.name("adPartners")
        this.nullableModelPartnersAdapter.toJson(writer, value_.adPartners)
        writer.name("adPrice")
        this.nullableFloatAdapter.toJson(writer, value_.adPrice)
        writer.name("adPriceVendor")
        this.nullableFloatAdapter.toJson(writer, value_.adPriceVendor)
        writer.name("adCalmeNo")
        this.nullableModelWelneVanAdapter.toJson(writer, value_.adCalmeNo)
        writer.name("adRental")
        this.nullableModelRentalAdapter.toJson(writer, value_.adRental)
        writer.name("adRubric")
        this.nullableModelRubricAdapter.toJson(writer, value_.adRubric)
        writer.name("adSeeOtherAds")
        this.nullableStringAdapter.toJson(writer, value_.adSeeOtherAds)
        writer.name("adShouldDisplayRefreshImage")
        this.nullableBooleanAdapter.toJson(writer, value_.adShouldDisplayRefreshImage)
        writer.name("adShouldDisplayUrgentImage")
        this.nullableBooleanAdapter.toJson(writer, value_.adShouldDisplayUrgentImage)
        writer.name("adThumbnail")
        this.nullableImageDescriptorAdapter.toJson(writer, value_.adThumbnail)
        writer.name("adTitle")
        this.nullableStringAdapter.toJson(writer, value_.adTitle)
        writer.name("adTransportable")
        this.nullableBooleanAdapter.toJson(writer, value_.adTransportable)
        writer.name("adUrl")
        this.nullableURLAdapter.toJson(writer, value_.adUrl)
        // Closes the object opened at the start. The writer's nesting must be balanced before a
        // caller can write further values.
        writer.endObject()
    }
}
