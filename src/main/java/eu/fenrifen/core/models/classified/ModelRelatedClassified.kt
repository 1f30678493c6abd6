/*
 * Represents a related-ad summary built from nine constructor values, and also implements
 * ClassifiedAd by filling the other interface properties with defaults or values copied from those
 * nine. Only the constructor values reach JSON, through the generated adapter, and the parcel.
 * Every @Transient property is reset to its initializer whenever an instance is rebuilt, so
 * changes made to them, such as isSelected, are lost after parceling. parentClassified, duplicate,
 * classifiedAd and toClassifiedAd all return the instance itself.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import app.classified.model.ClassifiedAd
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import app.classified.category.ProductProperty
import app.classified.price.FormValue
import java.net.URL
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
class ModelRelatedClassified(
    val id: String,
    val title: String,
    override val price: Float?,
    @Json(name = "display_ht")
    val displayHT: Boolean?,
    @Json(name = "country")
    val location: String,
    @Json(name = "image")
    val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images")
    val nbImages: Int,
    override val url: URL?,
    @Json(name = "type")
    override val catalogType: CatalogType?
) : ClassifiedAd, Parcelable {
    /**
     * Selection state; it starts false and is written neither to the parcel nor to JSON.
     */
    @Transient var isSelected = false
    /**
     * Parses id as an integer: "42" gives 42, while "A42" gives null.
     */
    @Transient var _id: Int? = id.toIntOrNull()
    @Transient override var slug: String = title
    @Transient var _floatPrice: Float? = null
    @Transient override var isFeatured: Boolean? = displayHT
    @Transient override var reference: String? = null
    @Transient override var isAvailable: Boolean? = null
    @Transient override var description: String? = null
    @Transient override var isPremium: Boolean? = null
    @Transient override var isUrgent: Boolean = false
    @Transient override var isOnline: Boolean? = null
    @Transient override var categoryId: Int = nbImages
    @Transient override var isNegotiable: Boolean? = null
    @Transient override var partners: ModelPartners? = null
    @Transient override var welneVan: ModelWelneVan? = null
    @Transient override var pubParams: ModelPubParams? = null
    @Transient override var flash: ModelFlash? = null
    @Transient override var oldPrice: Float? = null
    @Transient override var averageRating: Float? = null
    @Transient override var mainImage: ImageDescriptor? = thumbnail
    @Transient override var userWrappers: List<ModelUserWrapper>? = emptyList()
    @Transient override var images: List<ImageDescriptor> = emptyList()
    @Transient override var documents: List<ImageDescriptor> = emptyList()
    @Transient override var account: ModelAccount? = null
    @Transient override var address: ModelAddress? = null
    @Transient override var rubric: ModelRubric? = null
    @Transient override var isShared: Boolean? = null
    @Transient override var customFields: List<ProductProperty> = emptyList()
    @Transient override var fieldValues: LinkedHashMap<ProductProperty, FormValue>? = null
    @Transient override var isTopAd: Boolean? = null
    /**
     * Copied from _id once, at construction, so assigning _id later does not change
     * classifiedAdId.
     */
    @Transient override var classifiedAdId: Int? = _id
    @Transient override var weight: Float? = null
    /**
     * Code that asks for the parent or duplicate ad gets this same summary back.
     */
    override val parentClassified: ClassifiedAd
        get() = this
    override val duplicate: ClassifiedAd
        get() = this
    @Transient override var auction: ModelAuction? = null
    @Transient override var rental: ModelRental? = null

    val classifiedAd: ClassifiedAd
        get() = this

    fun toClassifiedAd(): ClassifiedAd = this

    /**
     * The write order must match the creator's read order exactly: id, title, price flag and
     * value, displayHT flag and 1/0 value, location, thumbnail, nbImages, url, then catalogType
     * flag and name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        }
        if (displayHT == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (displayHT) 1 else 0)
        }
        parcel.writeString(location)
        // writeParcelable records the thumbnail's class name, which is why the reader passes a
        // class loader.
        parcel.writeParcelable(thumbnail, flags)
        parcel.writeInt(nbImages)
        // URL implements Serializable, so it travels through Java serialization.
        parcel.writeSerializable(url)

        if (catalogType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stored by constant name. Reading calls valueOf, which throws
            // IllegalArgumentException if no constant has that name.
            parcel.writeString(catalogType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Private, so the only way in is the CREATOR field below.
     */
    private class ModelRelatedClassifiedCreator : Parcelable.Creator<ModelRelatedClassified> {
        override fun createFromParcel(parcel: Parcel): ModelRelatedClassified {
            // The !! on readString holds because id, title and location are non-null when written.
            // For each flag, 0 gives null and anything else reads the value; for displayHT, the
            // second int becomes true when it is nonzero.
            return ModelRelatedClassified(
                parcel.readString()!!, parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()!!, parcel.readParcelable<ImageDescriptor>(
                    ModelRelatedClassified::class.java.classLoader
                ), parcel.readInt(), parcel.readSerializable() as URL?,
                if (parcel.readInt() == 0) null else CatalogType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ModelRelatedClassified?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelRelatedClassified> = ModelRelatedClassifiedCreator()
    }
}
