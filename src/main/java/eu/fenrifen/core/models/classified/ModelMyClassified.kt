/*
 * Represents one of the user's own classifieds. Moshi builds it from JSON, and it exposes its data
 * through the ClassifiedAd members. The constructor values come from the server. The mutable
 * members below are either seeded from those values or left null or empty for other code to fill.
 * The ClassifiedAd getters read those mutable members on each access, so any assignment made after
 * construction is seen by every later read. Only the constructor values are parcelled, so the
 * parcel constructor reruns every initializer, including price parsing.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.classified.category.ProductProperty
import app.classified.model.ClassifiedAd
import app.classified.price.FormValue
import app.util.CurrencyFormats
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelMyClassified(
    @Json(name = "id")
    val classifiedId: Int?,
    val title: String?,
    @Json(name = "rubric")
    val rubricName: String?,

    @Json(name = "str_properties")
    val properties: String?,

    @Json(name = "nb_images")
    val nbImages: Int?,

    @Json(name = "creation_date")
    val creationDate: String?,

    @Json(name = "end_date")
    val expirationDate: String?,

    @Json(name = "end_date_title")
    val expirationDateTitle: String?,

    @Json(name = "str_price")
    val strPrice: String?,

    @Json(name = "display_ht")
    val displayHt: Boolean?,

    @Json(name = "str_discounted_price")
    val discountedPrice: String?,

    val status: ModelClassifiedStatus?,
    val options: List<ModelClassifiedOptions>?,

    val sticky: List<String>?,
    val indicators: ModelClassifiedIndicators?,

    @Json(name = "image")
    val thumbnail: ImageDescriptor?,
): ClassifiedAd {
    /**
     * These copies start from the constructor values but can be reassigned on their own. The
     * getters below read the copies, not the original values.
     */
    var displayId: Int? = this.classifiedId
    var displayTitle: String? = this.title
    /**
     * Runs during construction. strPrice is already set at this point, because constructor
     * properties are assigned before the class body initializers run.
     */
    var priceValue: Float? = parsePrice()
    var originalDisplayHt: Boolean? = this.displayHt
    var originalPrice: Float? = null
    override var reference: String? = null
    var convertedPrice: Float? = null
    var lowestPrice: Float? = null
    override var catalogType: CatalogType? = null
    var users: List<ModelUserWrapper> = listOf()
    @Transient
    override val documents: List<ImageDescriptor> = listOf()
    @Transient
    val extraImages: List<ImageDescriptor> = listOf()
    override var account: ModelAccount? = null
    override var address: ModelAddress? = null
    override var rubric: ModelRubric? = null
    override var auction: ModelAuction? = null
    override var rental: ModelRental? = null
    override var mainImage: ImageDescriptor? = this.thumbnail
    @Transient
    val tags: List<ProductProperty> = listOf()
    /**
     * Like the transient lists above, this stays null and is skipped by Moshi.
     */
    @Transient
    val attributes: LinkedHashMap<ProductProperty, FormValue>? = null
    /**
     * A missing image count becomes 0, so categoryId below never returns null.
     */
    var imageCount: Int = this.nbImages ?: 0
    var featured: Boolean? = null
    var active: Boolean = false
    override var url: URL? = null
    override var pubParams: ModelPubParams? = null
    override var flash: ModelFlash? = null
    var negotiable: Boolean? = null
    var premium: Boolean? = null
    override var description: String? = null
    var favorite: Boolean? = null
    var verified: Boolean? = null
    var reviewed: Boolean? = null
    override var partners: ModelPartners? = null
    override var welneVan: ModelWelneVan? = null

    /**
     * Returns the object itself; duplicate further down does the same.
     */
    override val parentClassified: ClassifiedAd get() = this

    // The members of ClassifiedAd, read from the mirrors that the adapter fills from the keys named
    // after the AdViewUIModel fields that AdViewUIModel.fromAd fills from each member.
    override val price: Float? get() = priceValue
    override val oldPrice: Float? get() = convertedPrice
    override val weight: Float? get() = originalPrice
    override val classifiedAdId: Int? get() = displayId
    /**
     * A null title gives an empty string rather than null.
     */
    override val slug: String get() = displayTitle ?: ""
    override val userWrappers: List<ModelUserWrapper> get() = users
    override val images: List<ImageDescriptor> get() = extraImages
    override val customFields: List<ProductProperty> get() = tags
    override val fieldValues: LinkedHashMap<ProductProperty, FormValue>? get() = attributes
    override val isFeatured: Boolean? get() = originalDisplayHt
    override val isUrgent: Boolean get() = active
    override val isNegotiable: Boolean? get() = premium
    override val isPremium: Boolean? get() = negotiable
    override val isTopAd: Boolean? get() = featured
    override val isOnline: Boolean? get() = favorite
    override val isAvailable: Boolean? get() = verified
    override val isShared: Boolean? get() = reviewed
    override val averageRating: Float? get() = lowestPrice
    override val categoryId: Int get() = imageCount
    override val duplicate: ClassifiedAd get() = this

    /**
     * Parses strPrice with the format from CurrencyFormats and converts the resulting Number with
     * toFloat. A null string gives null. A parse exception is logged and also gives null, so a bad
     * price string never stops construction.
     */
    private fun parsePrice(): Float? {
        var value: Float? = null

        this.strPrice?.let {
            val currencyFormat = CurrencyFormats.createCurrencyFormat()
            try {
                value = currencyFormat.parse(it)?.toFloat()
            } catch (e: Exception) {
                Log.e("ContentValues", e.toString())
            }
        }

        return value
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. An int flag comes before
     * each nullable Int, Boolean, status, options and indicators, where 0 means null. A Boolean is
     * stored as a second int, where a nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else ModelClassifiedStatus.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else mutableListOf<ModelClassifiedOptions>().apply {
            // The list length that writeToParcel stores comes first; each element is then read by
            // its own CREATOR.
            repeat(parcel.readInt()) {
                this += ModelClassifiedOptions.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else ModelClassifiedIndicators.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(ModelMyClassified::class.java.classLoader)
    )

    /**
     * Writes only the sixteen constructor values. reference, account, flash and the other mutable
     * members are not written, so they come back at their initial values after a parcel round
     * trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.classifiedId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.classifiedId)
        }

        parcel.writeString(this.title)
        parcel.writeString(this.rubricName)
        parcel.writeString(this.properties)

        if (this.nbImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.nbImages)
        }

        parcel.writeString(this.creationDate)
        parcel.writeString(this.expirationDate)
        parcel.writeString(this.expirationDateTitle)
        parcel.writeString(this.strPrice)

        if (this.displayHt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean is written as 1 or 0 after the presence flag. For example, false writes 1
            // and then 0.
            parcel.writeInt(if (this.displayHt) 1 else 0)
        }

        parcel.writeString(this.discountedPrice)

        if (this.status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.status.writeToParcel(parcel, flags)
        }

        if (this.options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes first so the reading side knows how many elements to create.
            parcel.writeInt(this.options.size)
            this.options.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // writeStringList handles a null list itself, which matches createStringArrayList on the
        // reading side.
        parcel.writeStringList(this.sticky)

        if (this.indicators == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.indicators.writeToParcel(parcel, flags)
        }

        // writeParcelable records the value's class along with its contents, which readParcelable
        // needs. A null thumbnail is accepted here.
        parcel.writeParcelable(this.thumbnail, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ModelMyClassified> {
        override fun createFromParcel(parcel: Parcel): ModelMyClassified {
            return ModelMyClassified(parcel)
        }

        override fun newArray(size: Int): Array<ModelMyClassified?> {
            return arrayOfNulls(size)
        }
    }
}
