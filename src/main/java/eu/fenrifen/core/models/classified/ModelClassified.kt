/*
 * Holds one classified ad as decoded from JSON and carries it between Android components as a
 * Parcelable. Moshi fills the constructor from JSON keys, some of them renamed through @Json, and
 * the body copies those values into mutable fields and into the ClassifiedAd members. Parcelling
 * has two halves that must stay in step: writeToParcel writes every constructor value in a fixed
 * order, and CREATOR reads them back in that same order into a new instance. toggleFavorite and
 * toggleFollowing also rebuild the ad through the constructor, so every derived field is computed
 * again from the constructor values.
 */
package eu.fenrifen.core.models.classified

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.classified.category.ProductProperty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import app.classified.model.ClassifiedAd
import app.classified.price.FormValue
import app.classified.price.toPropertyValue
import java.net.URL

/**
 * The constructor parameters are the JSON and Parcel shape; everything declared in the body is
 * derived from them once, when the object is built.
 */
@JsonClass(generateAdapter = true)
class ModelClassified constructor(
    val id: Int?,
    val title: String,
    override val price: Float?,
    @Json(name = "display_ht")
    val displayHt: Boolean?,
    @Json(name = "vendor_price")
    val vendorPrice: Float?,
    @Json(name = "auction_price")
    val auctionPrice: Float?,
    override val rubric: ModelRubric,
    val type: CatalogType,
    override val rental: ModelRental?,
    override val flash: ModelFlash?,
    @Json(name = "str_properties")
    val subtitle: String?,
    val location: String?,
    @Json(name = "image")
    val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images")
    val nbImages: Int?,
    @Json(name = "favorite")
    val isFavorite: Boolean?,
    @Json(name = "origin_price")
    val originalPrice: Float?,
    @Json(name = "origin_currency_code")
    val originalCurrencyCode: String?,
    override val account: ModelAccount?,
    override val address: ModelAddress?,
    override val auction: ModelAuction?,
    @Json(name = "creation_date")
    val creationDate: String?,
    val properties: List<ProductProperty>?,
    images: List<ImageDescriptor>?,
    @Json(name = "original_images")
    val originalImages: List<ImageDescriptor>?,
    @Json(name = "account_users")
    val accountUsers: List<ModelUserWrapper>?,
    val focus: Boolean?,
    override val url: URL?,
    @Json(name = "pub")
    val adParams: ModelAdParams?,
    @Json(name = "display_picto_refresh")
    val displayRefreshImage: Boolean?,
    @Json(name = "display_picto_urgent")
    val displayUrgentImage: Boolean?,
    @Json(name = "xiti")
    val xitiParams: ModelXiti?,
    @Json(name = "see_other_ads")
    val seeOtherAds: String?,
    @Json(name = "is_follower")
    val isFollowing: Boolean?,
    var transportable: Boolean?,
    var comparable: Boolean?,
    @Json(name = "partners")
    val pelneRo: ModelPartners?,
    @Json(name = "other_ads")
    val adCalmeNo: ModelWelneVan?,
    val urgent: ModelClassifiedUrgent?,
) : ClassifiedAd {
    var urgentJustChanged: Boolean = false
    // These vars are seeded from the constructor values only at construction; writeToParcel and
    // the toggle copies read the constructor values, so later assignments to these vars are not
    // carried into a parcel or a copy.
    var adRubric: ModelRubric? = rubric
    var identifier: Int? = id
    var currentTitle: String? = title
    var currentPrice: Float? = price
    var enabled: Boolean? = displayHt
    var originalPriceValue: Float? = originalPrice
    var currencyCode: String? = originalCurrencyCode
    var adPriceVendor: Float? = vendorPrice
    var currentAuctionPrice: Float? = auctionPrice
    var adCatalogType: CatalogType? = type

    // Only users with a phone or an email are kept
    var adContacts: List<ModelUserWrapper> = accountUsers?.filter {
        // For example, three account users where one has neither phone nor email leave two
        // contacts; a null accountUsers gives an empty list.
        it.user.phone != null || it.user.email != null
    } ?: ArrayList()

    // A null images list becomes empty here, and @Transient keeps Moshi from treating this body
    // property as a JSON field.
    @Transient
    override val documents: List<ImageDescriptor> = images ?: emptyList()

    // Falls back in two steps: original_images if present, else image, else empty, so a JSON ad
    // with only "image" still exposes its pictures through images.
    @Transient
    val originalImageList: List<ImageDescriptor> = originalImages ?: images ?: emptyList()

    // A missing nb_images counts as 0.
    var adNbImages: Int = nbImages ?: 0
    var favoriteState: Boolean? = isFavorite
    var adAccount: ModelAccount? = account
    var adAddress: ModelAddress? = address
    var adAuction: ModelAuction? = auction
    var adRental: ModelRental? = rental
    var adThumbnail: ImageDescriptor? = thumbnail

    // Built at most once, on first read; fieldValues below makes that read during construction.
    val propertyMap: LinkedHashMap<ProductProperty, FormValue> by lazy {
        buildPropertyMap()
    }

    // Same list as properties, but never null.
    @Transient
    override val customFields: List<ProductProperty> = properties ?: emptyList()

    // Reading the lazy map here builds it right away
    @Transient
    override val fieldValues: LinkedHashMap<ProductProperty, FormValue> = propertyMap

    var adFlash: ModelFlash? = flash
    var webUrl: URL? = url
    // Only the params part of the "pub" object is kept; a null adParams gives null.
    var adParameters: ModelPubParams? = adParams?.params
    var highlighted: Boolean? = displayRefreshImage
    var urgentImageVisible: Boolean? = displayUrgentImage
    val xiti: ModelXiti? = xitiParams
    var adSeeOtherAds: String? = seeOtherAds
    var following: Boolean? = isFollowing
    override var partners: ModelPartners? = pelneRo

    // The members of ClassifiedAd, joined to the fields that their readers (AdViewUIModel.fromAd,
    // the ad page's sections) show under them; parentClassified is the ad after a favourite change.
    var adFocus: Boolean = focus ?: false
    // A getter, so reassigning adContacts changes what userWrappers returns.
    override val userWrappers: List<ModelUserWrapper> get() = adContacts
    // Follows adParameters on each read, unlike the members below that copy a value once.
    override val pubParams: ModelPubParams? get() = adParameters
    // Captured at construction, so a later change to the var transportable is not reflected here.
    override val isAvailable: Boolean? = transportable
    override val catalogType: CatalogType? = type
    override val isFeatured: Boolean? = displayHt
    override val isPremium: Boolean? = displayRefreshImage
    override val isTopAd: Boolean? = isFavorite
    override val isOnline: Boolean? = isFollowing
    override val isShared: Boolean? = comparable
    // A missing focus reads as false.
    override val isUrgent: Boolean = focus ?: false
    override val isNegotiable: Boolean? = displayUrgentImage
    override val description: String? = originalCurrencyCode
    override val averageRating: Float? = auctionPrice
    override val categoryId: Int = nbImages ?: 0
    // Returns the list with the original_images fallback applied, not documents.
    override val images: List<ImageDescriptor> get() = originalImageList
    override val mainImage: ImageDescriptor? = thumbnail
    override val reference: String? = seeOtherAds
    override val welneVan: ModelWelneVan? = adCalmeNo
    // Each read builds a new object through toggleFavorite; reading it twice gives two separate
    // copies with the same flipped flag, because this object itself is never changed.
    override val parentClassified: ClassifiedAd get() = toggleFavorite()
    override val duplicate: ClassifiedAd get() = toggleFollowing()
    override val slug: String = title
    override val oldPrice: Float? = vendorPrice
    override val classifiedAdId: Int? = id
    override val weight: Float? = originalPrice
    // Reads the raw constructor value, which may be null, while adNbImages holds the 0 default.
    val imageCount: Int? get() = nbImages
    val created: String? get() = creationDate

    // Keeps the order of properties and drops each property whose toPropertyValue gives null; with
    // three properties where the middle one gives null, the map holds the first and third in that
    // order. If two properties are equal keys, the later value replaces the earlier one but keeps
    // the earlier position.
    private fun buildPropertyMap(): LinkedHashMap<ProductProperty, FormValue> {
        val list = properties
        if (list != null) {
            val map = LinkedHashMap<ProductProperty, FormValue>()
            for (property in list) {
                val value = property.toPropertyValue()
                if (value != null) {
                    map[property] = value
                }
            }
            return map
        }
        // A null properties list yields an empty map rather than null.
        return LinkedHashMap()
    }

    // Flips isFavorite only when both isFavorite and id are known; for id 42 with isFavorite true
    // the copy has false, while a null isFavorite or null id returns this same object.
    fun toggleFavorite(): ClassifiedAd {
        val favoriteFlag = isFavorite
        if (favoriteFlag != null && id != null) {
            // documents is passed as images, so a null images list arrives in the copy as an empty
            // list; the copy also rebuilds adContacts, the property map and all mutable fields
            // from constructor values.
            return ModelClassified(
                id, title, price, displayHt, vendorPrice, auctionPrice, rubric, type, rental, flash, subtitle,
                location, thumbnail, nbImages, !favoriteFlag, originalPrice, originalCurrencyCode, account, address,
                auction, creationDate, properties, documents, originalImages, accountUsers, focus, url, adParams,
                displayRefreshImage, displayUrgentImage, xitiParams, seeOtherAds, isFollowing, transportable,
                comparable, pelneRo, adCalmeNo, urgent,
            )
        }
        return this
    }

    // Same rule as toggleFavorite, but flips isFollowing; all other values are passed unchanged.
    fun toggleFollowing(): ClassifiedAd {
        if (id != null && isFollowing != null) {
            return ModelClassified(
                id, title, price, displayHt, vendorPrice, auctionPrice, rubric, type, rental, flash, subtitle,
                location, thumbnail, nbImages, isFavorite, originalPrice, originalCurrencyCode, account, address,
                auction, creationDate, properties, documents, originalImages, accountUsers, focus, url, adParams,
                displayRefreshImage, displayUrgentImage, xitiParams, seeOtherAds, !isFollowing, transportable,
                comparable, pelneRo, adCalmeNo, urgent,
            )
        }
        return this
    }

    // Returning 0 flags no file descriptors in the parcelled content.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is written as an int flag, 0 for null or 1 followed by the value, and
    // booleans are written as 1 or 0 ints; any change to this order must be made in
    // createFromParcel too.
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // For id 42 this writes 1 then 42; for a null id it writes only 0.
            id.let { id -> this?.writeInt(if (id == null) 0 else 1)?.also { id?.let { writeInt(it) } } }
            writeString(title)
            price.let { price -> this?.writeInt(if (price == null) 0 else 1)?.also { price?.let { writeFloat(it) } } }
            displayHt.let { displayHt -> this?.writeInt(if (displayHt == null) 0 else 1)?.also { displayHt?.let { writeInt(if (it) 1 else 0) } } }
            vendorPrice.let { vendorPrice -> this?.writeInt(if (vendorPrice == null) 0 else 1)?.also { vendorPrice?.let { writeFloat(it) } } }
            auctionPrice.let { auctionPrice -> this?.writeInt(if (auctionPrice == null) 0 else 1)?.also { auctionPrice?.let { writeFloat(it) } } }
            // rubric is non-null, so it is written with no flag and read back directly through
            // ModelRubric.CREATOR.
            rubric.writeToParcel(this, flags)
            // The enum is stored by constant name and restored with valueOf, which throws if the
            // name matches no CatalogType constant.
            writeString(type.name)
            rental.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.writeToParcel(this, flags) } }
            flash.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.writeToParcel(this, flags) } }
            writeString(subtitle)
            writeString(location)
            // writeParcelable records the class along with the data, which is why the reader
            // passes a class loader for thumbnail.
            this?.writeParcelable(thumbnail, flags)
            nbImages.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.let { writeInt(it) } } }
            isFavorite.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.let { writeInt(if (it) 1 else 0) } } }
            originalPrice.let { originalPrice -> this?.writeInt(if (originalPrice == null) 0 else 1)?.also { originalPrice?.let { writeFloat(it) } } }
            writeString(originalCurrencyCode)
            account.let { account -> this?.writeInt(if (account == null) 0 else 1)?.also { account?.writeToParcel(this, flags) } }
            address.let { address -> this?.writeInt(if (address == null) 0 else 1)?.also { address?.writeToParcel(this, flags) } }
            auction.let { auction -> this?.writeInt(if (auction == null) 0 else 1)?.also { auction?.writeToParcel(this, flags) } }
            writeString(creationDate)
            // Lists are written as flag, then size, then each element; a list of two properties
            // writes 1, 2 and then the two items.
            properties.let { customFields -> this?.writeInt(if (customFields == null) 0 else 1)?.also { customFields?.also { _dest -> this?.writeInt(_dest.size)?.also { customFields.forEach { (it.writeToParcel(this, flags)) } } } } }
            // documents is never null, so its flag is always 1 and the reader always gets a list
            // back.
            documents.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.also { _dest -> this?.writeInt(_dest.size)?.also { it2.forEach { (this?.writeParcelable(it, flags)) } } } } }
            originalImages.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.also { _dest -> this?.writeInt(_dest.size)?.also { it2.forEach { (this?.writeParcelable(it, flags)) } } } } }
            accountUsers.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.also { _dest -> this?.writeInt(_dest.size)?.also { it2.forEach { (it.writeToParcel(this, flags)) } } } } }
            focus.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.let { writeInt(if (it) 1 else 0) } } }
            // URL is Serializable, so it is written whole and cast back on read; writeSerializable
            // handles null itself, so no flag is written.
            writeSerializable(url)
            adParams.let { adParams -> this?.writeInt(if (adParams == null) 0 else 1)?.also { adParams?.writeToParcel(this, flags) } }
            displayRefreshImage.let { displayRefreshImage -> this?.writeInt(if (displayRefreshImage == null) 0 else 1)?.also { displayRefreshImage?.let { writeInt(if (it) 1 else 0) } } }
            displayUrgentImage.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.let { writeInt(if (it) 1 else 0) } } }
            xitiParams.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.writeToParcel(this, flags) } }
            writeString(seeOtherAds)
            isFollowing.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.let { writeInt(if (it) 1 else 0) } } }
            transportable.let { transportable -> this?.writeInt(if (transportable == null) 0 else 1)?.also { transportable?.let { writeInt(if (it) 1 else 0) } } }
            comparable.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.let { writeInt(if (it) 1 else 0) } } }
            pelneRo.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.writeToParcel(this, flags) } }
            adCalmeNo.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.writeToParcel(this, flags) } }
            // urgent is the last value written and must stay the last argument read.
            urgent.let { it2 -> this?.writeInt(if (it2 == null) 0 else 1)?.also { it2?.writeToParcel(this, flags) } }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelClassified> {
            // Every argument reads the parcel in the exact order writeToParcel wrote it; one
            // skipped or reordered read shifts every value after it.
            override fun createFromParcel(parcel: Parcel): ModelClassified {
                // In each run block the first readInt is the null flag and the second read is the
                // value itself; title and type use !! because they were written from non-null
                // values.
                return ModelClassified(
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString()!!,
                    parcel.run { if (readInt() == 0) null else readFloat() },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.run { if (readInt() == 0) null else readFloat() },
                    parcel.run { if (readInt() == 0) null else readFloat() },
                    ModelRubric.CREATOR.createFromParcel(parcel),
                    CatalogType.valueOf(parcel.readString()!!),
                    parcel.run { if (readInt() == 0) null else ModelRental.CREATOR.createFromParcel(parcel) },
                    parcel.run { if (readInt() == 0) null else ModelFlash.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(ModelClassified::class.java.classLoader),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.run { if (readInt() == 0) null else readFloat() },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else ModelAccount.CREATOR.createFromParcel(parcel) },
                    parcel.run { if (readInt() == 0) null else parcelableCreator<ModelAddress>().createFromParcel(parcel) },
                    parcel.run { if (readInt() == 0) null else parcelableCreator<ModelAuction>().createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else arrayListOf<ProductProperty>().apply { repeat(readInt()) { add(parcelableCreator<ProductProperty>().createFromParcel(parcel)) } } },
                    parcel.run { if (readInt() == 0) null else arrayListOf<ImageDescriptor>().apply { repeat(readInt()) { add(parcel.readParcelable(ModelClassified::class.java.classLoader)!!) } } },
                    parcel.run { if (readInt() == 0) null else arrayListOf<ImageDescriptor>().apply { repeat(readInt()) { add(parcel.readParcelable(ModelClassified::class.java.classLoader)!!) } } },
                    parcel.run { if (readInt() == 0) null else arrayListOf<ModelUserWrapper>().apply { repeat(readInt()) { add(ModelUserWrapper.CREATOR.createFromParcel(parcel)) } } },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.readSerializable() as URL?,
                    parcel.run { if (readInt() == 0) null else ModelAdParams.CREATOR.createFromParcel(parcel) },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.run { if (readInt() == 0) null else parcelableCreator<ModelXiti>().createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.run { if (readInt() == 0) null else ModelPartners.CREATOR.createFromParcel(parcel) },
                    parcel.run { if (readInt() == 0) null else ModelWelneVan.CREATOR.createFromParcel(parcel) },
                    parcel.run { if (readInt() == 0) null else ModelClassifiedUrgent.CREATOR.createFromParcel(parcel) },
                )
            }

            // Required by Parcelable.Creator; the array starts with all slots null.
            override fun newArray(size: Int): Array<ModelClassified?> {
                return arrayOfNulls(size)
            }
        }
    }
}
