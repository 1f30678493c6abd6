/*
 * Turns a ClassifiedAd into a display model and lets Android carry that model between components
 * as a Parcelable. fromAd picks an AdCategory from the source model class and copies the ad's
 * properties by position into the constructor. writeToParcel then flattens every field into a
 * Parcel, and AdViewCreator rebuilds the object by reading the same values back. The two methods
 * share no state but depend on one fixed field order: any field added, removed or reordered in one
 * must change in the other at the same position, or every later read gets misaligned data.
 */
package app.ad.ui

import android.os.Parcel
import android.os.Parcelable
import app.classified.category.ProductProperty
import app.classified.model.ClassifiedAd
import app.classified.price.FormValue
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.classified.ModelAuction
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.classified.ModelClassifiedOptions
import eu.fenrifen.core.models.classified.ModelFlash
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.core.models.classified.ModelPartners
import eu.fenrifen.core.models.classified.ModelWelneVan
import eu.fenrifen.core.models.classified.ModelRental
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.features.advertisement.models.AdCategory
import java.net.URL

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor field, including
 * the private ones with no getter; only some fields are exposed through the read-only properties
 * below.
 */
data class AdViewUIModel(
    private val adId: Int?,
    private val adTitle: String?,
    private val adPrice: Float?,
    private val adDisplayHt: Boolean?,
    private val adOriginalPrice: Float?,
    private val adOriginalCurrencyCode: String?,
    private val adPriceVendor: Float?,
    private val adAuctionPrice: Float?,
    private val adCatalogType: CatalogType?,
    private val adContacts: List<ModelUserWrapper>,
    private val adImages: List<ImageDescriptor>,
    private val adOriginalImages: List<ImageDescriptor>,
    private val adAccount: ModelAccount?,
    private val adAddress: ModelAddress?,
    private val adRubric: ModelRubric?,
    private val adAuction: ModelAuction?,
    private val adRental: ModelRental?,
    private val adThumbnail: ImageDescriptor?,
    private val adOrderedProperties: List<ProductProperty>,
    private val adValues: LinkedHashMap<ProductProperty, FormValue>?,
    private val adNbImages: Int,
    private val adFavorite: Boolean?,
    private val adFocus: Boolean,
    private val adUrl: URL?,
    private val adParameters: ModelPubParams?,
    private val adFlash: ModelFlash?,
    private val adShouldDisplayRefreshImage: Boolean?,
    private val adSeeOtherAds: String?,
    private val adIsFollowing: Boolean?,
    private val adTransportable: Boolean?,
    private val adComparable: Boolean?,
    private val adPartners: ModelPartners?,
    private val adOptions: List<ModelClassifiedOptions>,
    private val adCalmeNo: ModelWelneVan?,
    private val adCategory: AdCategory
) : Parcelable {

    // Each getter returns the stored reference itself, so callers see the very list or map held by
    // this model.
    val originalImages: List<ImageDescriptor>
        get() = adOriginalImages

    val orderedProperties: List<ProductProperty>
        get() = adOrderedProperties

    val parameters: ModelPubParams?
        get() = adParameters

    val category: AdCategory
        get() = adCategory

    val transportable: Boolean?
        get() = adTransportable

    val images: List<ImageDescriptor>
        get() = adImages

    val nbImages: Int
        get() = adNbImages

    val address: ModelAddress?
        get() = adAddress

    val calmeNo: ModelWelneVan?
        get() = adCalmeNo

    val partners: ModelPartners?
        get() = adPartners

    // This is a mutable LinkedHashMap, so changes made through this getter alter the model's
    // contents and its equals and hashCode results.
    val values: LinkedHashMap<ProductProperty, FormValue>?
        get() = adValues

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdViewUIModel> = AdViewCreator()

        /**
         * type is compared by equality against Class objects, so a category other than All is
         * chosen only when the caller passes the class itself; for example
         * ModelMyClassified::class.java yields MyAds. An instance or any unlisted class falls
         * through to All.
         */
        fun <T> fromAd(ad: ClassifiedAd, type: T): AdViewUIModel {
            // The source model class decides in which category the ad is shown
            val adCategory = when (type) {
                ModelClassified::class.java -> AdCategory.All
                ModelClassifiedDraft::class.java -> AdCategory.Preview
                ModelMyClassifiedDetails::class.java,
                ModelMyClassified::class.java -> AdCategory.MyAds
                else -> AdCategory.All
            }

            // Arguments are matched by position to the constructor parameters, so their order here
            // decides which ad property lands in which field. Null userWrappers become an empty
            // list, and the options list comes from ClassifiedOptionsBuilder rather than straight
            // from the ad.
            return AdViewUIModel(
                ad.classifiedAdId,
                ad.slug,
                ad.price,
                ad.isFeatured,
                ad.weight,
                ad.description,
                ad.oldPrice,
                ad.averageRating,
                ad.catalogType,
                ad.userWrappers.orEmpty(),
                ad.documents,
                ad.images,
                ad.account,
                ad.address,
                ad.rubric,
                ad.auction,
                ad.rental,
                ad.mainImage,
                ad.customFields,
                ad.fieldValues,
                ad.categoryId,
                ad.isTopAd,
                ad.isUrgent,
                ad.url,
                ad.pubParams,
                ad.flash,
                ad.isPremium,
                ad.reference,
                ad.isOnline,
                ad.isAvailable,
                ad.isShared,
                ad.partners,
                ClassifiedOptionsBuilder.shared.buildOptions(ad),
                ad.welneVan,
                adCategory
            )
        }
    }

    // Zero means the parcel carries no file descriptors or other special objects.
    override fun describeContents() = 0

    // Nullable primitives use a presence flag: an Int 0 alone means null, while 1 is followed by
    // the value. For example, adPrice 12.5 writes 1 then 12.5, and a null adPrice writes only 0,
    // so the reader must not consume a float in that case.
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (adId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(adId)
        }
        out.writeString(adTitle)
        if (adPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(adPrice)
        }
        // Nullable booleans take two ints when present: true writes 1 then 1, false writes 1 then
        // 0, and null writes just 0.
        if (adDisplayHt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (adDisplayHt) 1 else 0)
        }
        if (adOriginalPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(adOriginalPrice)
        }
        out.writeString(adOriginalCurrencyCode)
        if (adPriceVendor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(adPriceVendor)
        }
        if (adAuctionPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(adAuctionPrice)
        }
        // The enum is stored by its constant name, so renaming a CatalogType constant makes older
        // parcels fail in valueOf on reading.
        if (adCatalogType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(adCatalogType.name)
        }
        // Lists are written as their size followed by each element, so the reader knows how many
        // parcelables to read.
        out.writeInt(adContacts.size)
        adContacts.forEach { contact ->
            out.writeParcelable(contact, flags)
        }
        out.writeInt(adImages.size)
        adImages.forEach { image ->
            out.writeParcelable(image, flags)
        }
        out.writeInt(adOriginalImages.size)
        adOriginalImages.forEach { image ->
            out.writeParcelable(image, flags)
        }
        // writeParcelable records a null itself, so these nullable objects need no separate
        // presence flag.
        out.writeParcelable(adAccount, flags)
        out.writeParcelable(adAddress, flags)
        out.writeParcelable(adRubric, flags)
        out.writeParcelable(adAuction, flags)
        out.writeParcelable(adRental, flags)
        out.writeParcelable(adThumbnail, flags)
        out.writeInt(adOrderedProperties.size)
        adOrderedProperties.forEach { property ->
            out.writeParcelable(property, flags)
        }
        // Entries are written in the map's iteration order, which for a LinkedHashMap is insertion
        // order, so the rebuilt map keeps the same property order.
        if (adValues == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(adValues.size)
            adValues.entries.forEach { (property, formValue) ->
                out.writeParcelable(property, flags)
                out.writeParcelable(formValue, flags)
            }
        }
        out.writeInt(adNbImages)
        if (adFavorite == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (adFavorite) 1 else 0)
        }
        // adFocus is non-null, so it is written as a single 1 or 0 with no presence flag.
        out.writeInt(if (adFocus) 1 else 0)
        // java.net.URL is Serializable, so it goes through Java serialization; a null URL is also
        // accepted here.
        out.writeSerializable(adUrl)
        out.writeParcelable(adParameters, flags)
        out.writeParcelable(adFlash, flags)
        if (adShouldDisplayRefreshImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (adShouldDisplayRefreshImage) 1 else 0)
        }
        out.writeString(adSeeOtherAds)
        if (adIsFollowing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (adIsFollowing) 1 else 0)
        }
        if (adTransportable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (adTransportable) 1 else 0)
        }
        if (adComparable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (adComparable) 1 else 0)
        }
        out.writeParcelable(adPartners, flags)
        out.writeInt(adOptions.size)
        adOptions.forEach { option ->
            out.writeParcelable(option, flags)
        }
        out.writeParcelable(adCalmeNo, flags)
        // AdCategory writes its own fields directly instead of through writeParcelable, so no
        // class name is stored and the reader must call AdCategory.CREATOR explicitly.
        adCategory.writeToParcel(out, flags)
    }

    // Reads values in exactly the order writeToParcel wrote them; every read consumes the next
    // value, so one missing or extra read shifts all the fields after it.
    private class AdViewCreator : Parcelable.Creator<AdViewUIModel> {

        override fun createFromParcel(parcel: Parcel): AdViewUIModel {
            // The flag is read first; only when it is non-zero does the second readInt fetch the
            // stored id.
            val adId = if (parcel.readInt() == 0) null else parcel.readInt()
            val adTitle = parcel.readString()
            val adPrice = if (parcel.readInt() == 0) null else parcel.readFloat()
            val adDisplayHt = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val adOriginalPrice = if (parcel.readInt() == 0) null else parcel.readFloat()
            val adOriginalCurrencyCode = parcel.readString()
            val adPriceVendor = if (parcel.readInt() == 0) null else parcel.readFloat()
            val adAuctionPrice = if (parcel.readInt() == 0) null else parcel.readFloat()
            // valueOf throws IllegalArgumentException if the stored name matches no CatalogType
            // constant.
            val adCatalogType = if (parcel.readInt() == 0) null else CatalogType.valueOf(parcel.readString()!!)
            val adContactsSize = parcel.readInt()
            // The stored size serves as both initial capacity and loop count. The !! on each
            // element relies on the lists having been written without null entries, as their
            // non-null element types require.
            val adContacts = ArrayList<ModelUserWrapper>(adContactsSize)
            for (i in 0 until adContactsSize) {
                adContacts.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader)!!)
            }
            val adImagesSize = parcel.readInt()
            val adImages = ArrayList<ImageDescriptor>(adImagesSize)
            for (i in 0 until adImagesSize) {
                adImages.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader)!!)
            }
            val adOriginalImagesSize = parcel.readInt()
            val adOriginalImages = ArrayList<ImageDescriptor>(adOriginalImagesSize)
            for (i in 0 until adOriginalImagesSize) {
                adOriginalImages.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader)!!)
            }
            // These calls return null when a null was written, matching the nullable constructor
            // parameters. The class loader of AdViewUIModel is passed so the concrete Parcelable
            // classes can be located.
            val adAccount = parcel.readParcelable<ModelAccount>(AdViewUIModel::class.java.classLoader)
            val adAddress = parcel.readParcelable<ModelAddress>(AdViewUIModel::class.java.classLoader)
            val adRubric = parcel.readParcelable<ModelRubric>(AdViewUIModel::class.java.classLoader)
            val adAuction = parcel.readParcelable<ModelAuction>(AdViewUIModel::class.java.classLoader)
            val adRental = parcel.readParcelable<ModelRental>(AdViewUIModel::class.java.classLoader)
            val adThumbnail = parcel.readParcelable<ImageDescriptor>(AdViewUIModel::class.java.classLoader)
            val adOrderedPropertiesSize = parcel.readInt()
            val adOrderedProperties = ArrayList<ProductProperty>(adOrderedPropertiesSize)
            for (i in 0 until adOrderedPropertiesSize) {
                adOrderedProperties.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader)!!)
            }
            // When the flag is 1, the size follows, then key and value pairs in insertion order.
            // If two keys read back as equal, the later pair overwrites the earlier one and the
            // map ends up smaller than the stored size.
            val adValues: LinkedHashMap<ProductProperty, FormValue>? =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val adValuesSize = parcel.readInt()
                    val adValues = LinkedHashMap<ProductProperty, FormValue>(adValuesSize)

                    for (i in 0 until adValuesSize) {
                        adValues[parcel.readParcelable(AdViewUIModel::class.java.classLoader)!!] =
                            parcel.readParcelable(AdViewUIModel::class.java.classLoader)!!
                    }
                    adValues
                }
            val adNbImages = parcel.readInt()
            // Same two-int scheme as in writing: 0 gives null, otherwise the next int is non-zero
            // for true.
            val adFavorite = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val adFocus = parcel.readInt() != 0
            // readSerializable yields null for a URL written as null, hence the cast to the
            // nullable type.
            val adUrl = parcel.readSerializable() as URL?
            val adParameters = parcel.readParcelable<ModelPubParams>(AdViewUIModel::class.java.classLoader)
            val adFlash = parcel.readParcelable<ModelFlash>(AdViewUIModel::class.java.classLoader)
            val adShouldDisplayRefreshImage = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val adSeeOtherAds = parcel.readString()
            val adIsFollowing = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val adTransportable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val adComparable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val adPartners = parcel.readParcelable<ModelPartners>(AdViewUIModel::class.java.classLoader)
            val adOptionsSize = parcel.readInt()
            val adOptions = ArrayList<ModelClassifiedOptions>(adOptionsSize)
            for (i in 0 until adOptionsSize) {
                adOptions.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader)!!)
            }
            val adCalmeNo = parcel.readParcelable<ModelWelneVan>(AdViewUIModel::class.java.classLoader)
            // Must be the last read, mirroring AdCategory.writeToParcel at the end of
            // writeToParcel.
            val adCategory = AdCategory.CREATOR.createFromParcel(parcel)
            return AdViewUIModel(
                adId,
                adTitle,
                adPrice,
                adDisplayHt,
                adOriginalPrice,
                adOriginalCurrencyCode,
                adPriceVendor,
                adAuctionPrice,
                adCatalogType,
                adContacts,
                adImages,
                adOriginalImages,
                adAccount,
                adAddress,
                adRubric,
                adAuction,
                adRental,
                adThumbnail,
                adOrderedProperties,
                adValues,
                adNbImages,
                adFavorite,
                adFocus,
                adUrl,
                adParameters,
                adFlash,
                adShouldDisplayRefreshImage,
                adSeeOtherAds,
                adIsFollowing,
                adTransportable,
                adComparable,
                adPartners,
                adOptions,
                adCalmeNo,
                adCategory
            )
        }

        /**
         * Used by Android to create typed arrays of this model; every entry starts as null.
         */
        override fun newArray(size: Int): Array<AdViewUIModel?> = arrayOfNulls(size)
    }
}
