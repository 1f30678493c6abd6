/*
 * Holds the full details of one of the user's own classified ads, as decoded from JSON by a
 * Moshi-generated adapter, and exposes them through the ClassifiedAd interface. The constructor
 * values are copied into mutable mirror properties. Each ClassifiedAd member reads one of these
 * mirrors, one of the image or property collections, or the instance itself, so reassigning a
 * mirror changes what interface readers see. The class is also Parcelable by hand: writeToParcel
 * and CREATOR.createFromParcel must walk the constructor fields in the same order with the same
 * null flags. Only constructor values travel through a parcel.
 */
package eu.fenrifen.core.models.classified

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.classified.model.ClassifiedAd
import app.classified.price.FormValue
import app.classified.price.toPropertyValue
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
import eu.fenrifen.core.models.ModelTextButton
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import java.net.URL

/**
 * Model containing ads fields
 * @property id Unique ID of the classified.
 */
@JsonClass(generateAdapter = true)
class ModelMyClassifiedDetails (
        val id: Int?,
        val title: String,
        override val price: Float?,
        @Json(name= "display_ht") val displayHt: Boolean?,
        @Json(name= "origin_price") val originalPrice: Float?,
        @Json(name= "origin_currency_code") val originalCurrencyCode: String?,
        @Json(name= "vendor_price") val vendorPrice: Float?,
        @Json(name= "auction_price") val auctionPrice: Float?,
        @Json(name = "rubric") val rubricOrRelated: ModelRubric,
        @Json(name = "type") val initialCatalogType: CatalogType,
        @Json(name = "account") val initialAccount: ModelAccount?,
        @Json(name= "see_other_ads") val seeOtherAds: String?,
        @Json(name = "address") val initialAddress: ModelAddress?,
        @Json(name= "creation_date") val creationDate: String?,
        val properties: List<ProductProperty>?,
        @Json(name = "images") val initialImages: List<ImageDescriptor>?,
        @Json(name="original_images") val originalImages: List<ImageDescriptor>?,
        @Json(name = "image") val thumbnail: ImageDescriptor?,
        @Json(name= "nb_images") val nbImages: Int?,
        @Json(name= "account_users") val accountUsers: List<ModelUserWrapper>?,
        val focus: Boolean?,
        @Json(name= "display_picto_refresh") val displayRefreshImage: Boolean?,
        @Json(name= "display_picto_urgent") val displayUrgentImage: Boolean?,
        @Json(name = "flash") val initialFlash: ModelFlash?,
        @Json(name = "rental") val initialRental: ModelRental?,
        @Json(name = "auction") val initialAuction: ModelAuction?,
        @Json(name = "url") val initialUrl: URL?,
        @Json(name= "active_tool_bar") val isActiveToolBar: Boolean,
        @Json(name= "no_option") val noOption: ModelTextButton,
        @Json(name= "no_price") val noPrice: ModelTextButton,
        @Json(name= "no_image") val noImage: ModelTextButton,
        val status: ModelClassifiedStatus?,
        val options: List<ModelClassifiedOptions>?,
        @Json(name= "sticky") val adActionsBarOptions: List<String>?,
        @Json(name= "pub") val adParams: ModelAdParams?,
        @Json(name= "xiti") val xitiParams: ModelXiti?,
        @Json(name = "is_follower") val isFollowing: Boolean
) : ClassifiedAd {

    // mutable copies exposed through ClassifiedAd
    var adId: Int? = id
    // Each mirror starts from its constructor value. writeToParcel never reads the mirrors, so a
    // changed mirror returns to the original value once the object is parceled and recreated.
    var adTitle: String? = title
    var adPrice: Float? = price
    var adDisplayHt: Boolean? = displayHt
    var adOriginalPrice: Float? = originalPrice
    var adOriginalCurrencyCode: String? = originalCurrencyCode
    var adPriceVendor: Float? = vendorPrice
    var adAuctionPrice: Float? = auctionPrice

    // the getter always reports the type received at construction
    var adCatalogType: CatalogType? = initialCatalogType
        get() = initialCatalogType

    // only the users having a phone or an email are kept
    var adContacts: List<ModelUserWrapper> = accountUsers?.filter {
        // A null accountUsers list gives an empty ArrayList, so adContacts, and with it
        // userWrappers, is never null.
        it.user.phone != null || it.user.email != null
    } ?: ArrayList()

    /**
     * List of images associated with this product.
     */
    @Transient
    val nonNullImages : List<ImageDescriptor> = initialImages ?: emptyList()
    // As with nonNullImages, a null list becomes an empty one here, while originalImages itself
    // keeps the null so writeToParcel can record it.
    @Transient
    val originalImagesList : List<ImageDescriptor> = originalImages ?: emptyList()

    // These mirrors back account, address, rubric, auction, rental and mainImage below.
    // rubricOrRelated is non-null, but its mirror is typed so it can be set to null later.
    var adAccount: ModelAccount? = initialAccount
    var adAddress: ModelAddress? = initialAddress
    var adRubric: ModelRubric? = rubricOrRelated
    var adAuction: ModelAuction? = initialAuction
    var adRental: ModelRental? = initialRental
    var adThumbnail: ImageDescriptor? = thumbnail

    // Although declared lazy, the map is built during construction, because propertyMap below
    // reads this delegate when it is initialised. After that, both names refer to the same map
    // instance.
    val propertyMapLazy: LinkedHashMap<ProductProperty, FormValue> by lazy { buildPropertyMap() }

    // Builds an insertion-ordered map from each property to its form value, following the order of
    // the properties list; a null list gives an empty map. Properties whose toPropertyValue gives
    // null are left out, so with three properties where the second has no value, the map holds two
    // entries. For two equal properties, the later value replaces the earlier one and the key
    // keeps its first position.
    private fun buildPropertyMap(): LinkedHashMap<ProductProperty, FormValue> {
        return if (properties != null) {
            val mutableMap = LinkedHashMap<ProductProperty, FormValue>()
            for (property in properties) {
                val value = property.toPropertyValue()
                if (value != null) {
                    mutableMap[property] = value
                }
            }
            mutableMap
        } else LinkedHashMap()
    }

    /**
     * Properties that relate to this product.
     * Empty list if none is found.
     */
    @Transient
    val nonNullProperties : List<ProductProperty> = properties ?: emptyList()
    // Holds the already built map, which fieldValues returns directly.
    @Transient
    val propertyMap: LinkedHashMap<ProductProperty, FormValue> = propertyMapLazy

    // A missing image count becomes 0, and categoryId reads this mirror.
    var adNbImages : Int = nbImages ?: 0

    // Has no constructor source and starts as false. isAvailable reports this value until it is
    // assigned.
    var adTransportable: Boolean? = false
    // A missing focus flag becomes false, which lets the non-null isUrgent getter read it
    // directly.
    var adFocus: Boolean = focus ?: false
    var adUrl: URL? = initialUrl
    // Takes only the params part of the pub object, and is null when that object is absent.
    var adParameters: ModelPubParams? = adParams?.params
    var adFlash: ModelFlash? = initialFlash
    var adShouldDisplayRefreshImage: Boolean? = displayRefreshImage
    var adShouldDisplayUrgentImage: Boolean? = displayUrgentImage
    var adSeeOtherAds: String? = seeOtherAds
    var adIsFollowing: Boolean? = isFollowing

    // These four have no JSON or parcel source. They stay null until assigned, and writeToParcel
    // does not write them, so they come back null after a parcel round trip.
    var adComparable: Boolean? = null
    var adFavorite: Boolean? = null
    var adPartners: ModelPartners? = null
    var adCalmeNo: ModelWelneVan? = null

    // Returns the instance typed as the interface, the same object that classifiedAd below
    // returns.
    fun getSelf(): ClassifiedAd {
        return this
    }

    val classifiedAd: ClassifiedAd
        get() = this

    // The members of ClassifiedAd, joined to the mirrors of the fields that their readers
    // (AdViewUIModel.fromAd, the ad page's sections) show under them.
    override val account: ModelAccount? get() = adAccount
    override val address: ModelAddress? get() = adAddress
    override val auction: ModelAuction? get() = adAuction
    override val flash: ModelFlash? get() = adFlash
    override val rental: ModelRental? get() = adRental
    override val rubric: ModelRubric? get() = adRubric
    override val url: URL? get() = adUrl
    override val pubParams: ModelPubParams? get() = adParameters
    override val catalogType: CatalogType? get() = adCatalogType
    override val isAvailable: Boolean? get() = adTransportable
    override val isFeatured: Boolean? get() = adDisplayHt
    override val isPremium: Boolean? get() = adShouldDisplayRefreshImage
    override val isTopAd: Boolean? get() = adFavorite
    override val isOnline: Boolean? get() = adIsFollowing
    override val isShared: Boolean? get() = adComparable
    override val isUrgent: Boolean get() = adFocus
    override val isNegotiable: Boolean? get() = adShouldDisplayUrgentImage
    override val description: String? get() = adOriginalCurrencyCode
    override val averageRating: Float? get() = adAuctionPrice
    override val categoryId: Int get() = adNbImages
    // documents exposes the decoded images list and images exposes the original_images list;
    // neither is ever null.
    override val documents: List<ImageDescriptor> get() = nonNullImages
    override val fieldValues: LinkedHashMap<ProductProperty, FormValue> get() = propertyMap
    override val customFields: List<ProductProperty> get() = nonNullProperties
    override val images: List<ImageDescriptor> get() = originalImagesList
    override val mainImage: ImageDescriptor? get() = adThumbnail
    override val partners: ModelPartners? get() = adPartners
    override val reference: String? get() = adSeeOtherAds
    override val welneVan: ModelWelneVan? get() = adCalmeNo
    // Both return this instance rather than another ad, so following either link never leaves the
    // object.
    override val parentClassified: ClassifiedAd get() = this
    override val duplicate: ClassifiedAd get() = this
    // title is non-null but its mirror is not, so once adTitle is set to null, slug yields an
    // empty string.
    override val slug: String get() = adTitle ?: ""
    override val oldPrice: Float? get() = adPriceVendor
    override val classifiedAdId: Int? get() = adId
    override val userWrappers: List<ModelUserWrapper> get() = adContacts
    override val weight: Float? get() = adOriginalPrice

    // No file descriptors are written, so the content flags are 0.
    override fun describeContents(): Int {
            return 0
    }

    // Writes the constructor fields in declaration order. Each nullable value is preceded by an
    // int flag, 0 for null and 1 for present: an id of 42 writes 1 then 42, and a null id writes
    // only 0. Lists are written as the flag, the size and then the elements. createFromParcel
    // reads in exactly this order, so adding, removing or moving a field here needs the same
    // change there, or every later read shifts.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        writeString(title)
        if (price == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(price)
        }
        if (displayHt == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // A nullable boolean takes two ints, the presence flag and then 1 or 0: true writes 1,
            // 1 and false writes 1, 0.
            writeInt(if (displayHt) 1 else 0)
        }
        if (originalPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(originalPrice)
        }
        // Strings go through writeString without a flag, because the parcel records a null string
        // on its own.
        writeString(originalCurrencyCode)
        if (vendorPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(vendorPrice)
        }
        if (auctionPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(auctionPrice)
        }
        // The required rubric has no presence flag. Its own writeToParcel writes it, matching the
        // direct CREATOR call on read.
        rubricOrRelated.writeToParcel(this, flags)
        // The catalog type is stored as its enum name and rebuilt with valueOf, so the name read
        // back must match a CatalogType constant.
        writeString(initialCatalogType.name)
        if (initialAccount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            initialAccount.writeToParcel(this, flags)
        }
        writeString(seeOtherAds)
        if (initialAddress == null) {
            writeInt(0)
        } else {
            writeInt(1)
            initialAddress.writeToParcel(this, flags)
        }
        writeString(creationDate)
        if (properties == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The size comes before the elements so the reader loops exactly that many times. An
            // empty list writes 1 then 0.
            writeInt(properties.size)
            for (property in properties) {
                property.writeToParcel(this, flags)
            }
        }
        if (initialImages == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(initialImages.size)
            for (image in initialImages) {
                // Images go through writeParcelable, which also records each element's class, and
                // are read back with readParcelable using this class's class loader.
                writeParcelable(image, flags)
            }
        }
        if (originalImages == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(originalImages.size)
            for (image in originalImages) {
                writeParcelable(image, flags)
            }
        }
        // The thumbnail has no flag because writeParcelable marks null itself and readParcelable
        // returns null for that mark.
        writeParcelable(thumbnail, flags)
        if (nbImages == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(nbImages)
        }
        if (accountUsers == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(accountUsers.size)
            for (wrapper in accountUsers) {
                wrapper.writeToParcel(this, flags)
            }
        }
        if (focus == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (focus) 1 else 0)
        }
        if (displayRefreshImage == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (displayRefreshImage) 1 else 0)
        }
        if (displayUrgentImage == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (displayUrgentImage) 1 else 0)
        }
        if (initialFlash == null) {
            writeInt(0)
        } else {
            writeInt(1)
            initialFlash.writeToParcel(this, flags)
        }
        if (initialRental == null) {
            writeInt(0)
        } else {
            writeInt(1)
            initialRental.writeToParcel(this, flags)
        }
        if (initialAuction == null) {
            writeInt(0)
        } else {
            writeInt(1)
            initialAuction.writeToParcel(this, flags)
        }
        // URL is Serializable, so it travels through Java serialization, and writeSerializable
        // also accepts null.
        writeSerializable(initialUrl)
        // isActiveToolBar and isFollowing are non-null, so each is a single int with no presence
        // flag.
        writeInt(if (isActiveToolBar) 1 else 0)
        // The three text buttons are non-null and written back to back without flags. Their order
        // must match the three CREATOR calls on read.
        noOption.writeToParcel(this, flags)
        noPrice.writeToParcel(this, flags)
        noImage.writeToParcel(this, flags)
        if (status == null) {
            writeInt(0)
        } else {
            writeInt(1)
            status.writeToParcel(this, flags)
        }
        if (options == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(options.size)
            for (option in options) {
                option.writeToParcel(this, flags)
            }
        }
        // writeStringList marks a null list itself, and createStringArrayList turns that mark back
        // into null.
        writeStringList(adActionsBarOptions)
        if (adParams == null) {
            writeInt(0)
        } else {
            writeInt(1)
            adParams.writeToParcel(this, flags)
        }
        if (xitiParams == null) {
            writeInt(0)
        } else {
            writeInt(1)
            xitiParams.writeToParcel(this, flags)
        }
        writeInt(if (isFollowing) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModelMyClassifiedDetails> = object : Parcelable.Creator<ModelMyClassifiedDetails> {
            // The suppression covers the casts of the two image lists below, which the compiler
            // cannot check.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ModelMyClassifiedDetails {
                // Arguments are evaluated left to right, so each read consumes the parcel in the
                // order writeToParcel produced. For id, the first readInt is the flag: 0 gives
                // null without reading further, otherwise the next readInt is the value.
                return ModelMyClassifiedDetails(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        ModelRubric.CREATOR.createFromParcel(parcel),
                        CatalogType.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else ModelAccount.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcelableCreator<ModelAddress>().createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else {
                            // The size read after the flag bounds the loop and presizes the list.
                            val size = parcel.readInt()
                            val list = ArrayList<ProductProperty>(size)
                            for (index in 0 until size) {
                                // Each property is rebuilt through the creator that
                                // parcelableCreator looks up for ProductProperty.
                                list.add(parcelableCreator<ProductProperty>().createFromParcel(parcel))
                            }
                            list
                        },
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<ImageDescriptor?>(size)
                            for (index in 0 until size) {
                                // readParcelable returns a nullable value, so the list is typed
                                // with nullable entries and cast afterwards. The cast does not
                                // check the entries at runtime.
                                list.add(parcel.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.classLoader))
                            }
                            list as List<ImageDescriptor>
                        },
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<ImageDescriptor?>(size)
                            for (index in 0 until size) {
                                list.add(parcel.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.classLoader))
                            }
                            list as List<ImageDescriptor>
                        },
                        parcel.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.classLoader),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<ModelUserWrapper>(size)
                            for (index in 0 until size) {
                                list.add(ModelUserWrapper.CREATOR.createFromParcel(parcel))
                            }
                            list
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else ModelFlash.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else ModelRental.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<ModelAuction>().createFromParcel(parcel),
                        parcel.readSerializable() as URL?,
                        parcel.readInt() != 0,
                        ModelTextButton.CREATOR.createFromParcel(parcel),
                        ModelTextButton.CREATOR.createFromParcel(parcel),
                        ModelTextButton.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else ModelClassifiedStatus.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<ModelClassifiedOptions>(size)
                            for (index in 0 until size) {
                                list.add(ModelClassifiedOptions.CREATOR.createFromParcel(parcel))
                            }
                            list
                        },
                        parcel.createStringArrayList(),
                        if (parcel.readInt() == 0) null else ModelAdParams.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<ModelXiti>().createFromParcel(parcel),
                        parcel.readInt() != 0
                )
            }

            // Used by the Parcelable machinery to allocate typed arrays, with every slot starting
            // as null.
            override fun newArray(size: Int): Array<ModelMyClassifiedDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
