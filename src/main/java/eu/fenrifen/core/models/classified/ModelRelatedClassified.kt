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

/**
 * The parcel layout, in order, is id, title, a price flag then the float, a displayHT flag then a
 * 0/1 int, location, thumbnail with its class name, nbImages, url as Serializable, and a
 * catalogType flag then the enum name.
 */
@JsonClass(generateAdapter = true)
class ModelRelatedClassified(
    val id: String,
    val title: String,
    val price: Float?,
    @Json(name = "display_ht")
    val displayHT: Boolean?,
    @Json(name = "country")
    val location: String,
    @Json(name = "image")
    val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images")
    val nbImages: Int,
    val url: URL?,
    @Json(name = "type")
    val catalogType: CatalogType?
) : ClassifiedAd, Parcelable {
    /**
     * These transient fields are written neither to the parcel nor by the JSON adapter. After
     * either round trip they are rebuilt from the constructor values, so isSelected goes back to
     * false.
     */
    @Transient override var isSelected = false
    /**
     * This is null when id is not a plain integer; for example, "42" gives 42 but "a42" gives
     * null.
     */
    @Transient override var _id: Int? = id.toIntOrNull()
    @Transient override var _slug: String? = title
    @Transient override var _price: Float? = price
    @Transient override var _floatPrice: Float? = null
    @Transient override var _isFeatured: Boolean? = displayHT
    @Transient override var _catalogType: CatalogType? = catalogType
    @Transient override var _url: URL? = null
    @Transient override var _reference: String? = null
    @Transient override var _isAvailable: Boolean? = null
    @Transient override var _description: String? = null
    @Transient override var _isPremium: Boolean? = null
    @Transient override var _isUrgent: Boolean? = null
    @Transient override var _isOnline: Boolean? = null
    @Transient override var _categoryId: Int = nbImages
    @Transient override var _isNegotiable: Boolean? = null
    @Transient override var _partners: ModelPartners? = null
    @Transient override var _welneVan: ModelWelneVan? = null
    @Transient override var _pubParams: ModelPubParams? = null
    @Transient override var _flash: ModelFlash? = null
    @Transient override var _oldPrice: Float? = null
    @Transient override var _averageRating: Float? = null
    @Transient override var _mainImage: ImageDescriptor? = thumbnail
    @Transient override var _userWrappers: List<ModelUserWrapper>? = emptyList()
    @Transient override var _images: List<ImageDescriptor>? = emptyList()
    @Transient override var _documents: List<ImageDescriptor>? = emptyList()
    @Transient override var _account: ModelAccount? = null
    @Transient override var _address: ModelAddress? = null
    @Transient override var _rubric: ModelRubric? = null
    @Transient override var _isShared: Boolean? = null
    @Transient override var _customFields: List<ProductProperty>? = emptyList()
    @Transient override var _fieldValues: LinkedHashMap<ProductProperty, FormValue>? = null
    @Transient override var auction: ModelAuction? = null
    @Transient override var rental: ModelRental? = null

    override val classifiedAd: ClassifiedAd
        get() = this

    override fun toClassifiedAd(): ClassifiedAd = this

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
            // displayHT takes two ints. The first marks presence and the second holds the value,
            // so true is stored as 1, 1 and false as 1, 0.
            parcel.writeInt(if (displayHT) 1 else 0)
        }
        parcel.writeString(location)
        parcel.writeParcelable(thumbnail, flags)
        parcel.writeInt(nbImages)
        parcel.writeSerializable(url)

        if (catalogType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The value is stored by enum name, so renaming a CatalogType constant makes valueOf
            // throw on parcels written before the rename.
            parcel.writeString(catalogType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private class ModelRelatedClassifiedCreator : Parcelable.Creator<ModelRelatedClassified> {
        override fun createFromParcel(parcel: Parcel): ModelRelatedClassified {
            // The argument order mirrors writeToParcel field by field, so a change on one side
            // must be made on the other.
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
