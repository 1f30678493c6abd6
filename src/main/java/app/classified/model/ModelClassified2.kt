/*
 * Builds a lightweight ClassifiedAd from only an id and a title, with every other property fixed
 * at null, an empty list, false, zero or a default catalog type. The slug reuses the title, and
 * classifiedAdId exposes the id. parentClassified and duplicate both return the same instance.
 * Parcelling writes the id and then the title, and CREATOR reads them back in that order, so every
 * other property comes from its fixed value and not from the parcel.
 */
package app.classified.model

import android.os.Parcel
import android.os.Parcelable
import app.classified.category.ProductProperty
import app.classified.price.FormValue
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelPubParams
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.classified.ModelAuction
import eu.fenrifen.core.models.classified.ModelFlash
import eu.fenrifen.core.models.classified.ModelPartners
import eu.fenrifen.core.models.classified.ModelWelneVan
import eu.fenrifen.core.models.classified.ModelRental
import java.net.URL

/**
 * Minimal implementation of [ClassifiedAd] that only carries an id and a title;
 * every other property is empty and only the id and title are parcelled.
 */
class ModelClassified2(private val classifiedId: Int, private val title: String) : ClassifiedAd,
    Parcelable {
    override val description: String? = null
    override val account: ModelAccount? = null
    override val address: ModelAddress? = null
    override val isUrgent: Boolean = false

    /**
     * No category is known for this ad, so the category id stays 0.
     */
    override val categoryId: Int = 0
    /**
     * The slug is the title unchanged, so a title "Red bike" gives the slug "Red bike"; no
     * formatting is applied here.
     */
    override val slug: String = title
    override val reference: String? = null
    /**
     * Declared without override, so rating is reachable only through ModelClassified2 and not
     * through the ClassifiedAd interface.
     */
    val rating: Float? = null
    override val price: Float? = null
    /**
     * classifiedAdId carries the classified id, the only property through which the private id is exposed
     * here.
     */
    override val classifiedAdId: Int? = classifiedId
    override val averageRating: Float? = null
    override val rubric: ModelRubric? = null
    override val mainImage: ImageDescriptor? = null
    override val images: List<ImageDescriptor> = listOf()
    override val documents: List<ImageDescriptor> = listOf()
    override val oldPrice: Float? = null
    override val weight: Float? = null
    override val isShared: Boolean? = null
    override val isPremium: Boolean? = null
    override val isNegotiable: Boolean? = null
    override val isOnline: Boolean? = null
    override val isAvailable: Boolean? = null
    override val isFeatured: Boolean? = null
    override val customFields: List<ProductProperty> = listOf()
    override val rental: ModelRental? = null
    override val auction: ModelAuction? = null
    override val flash: ModelFlash? = null
    override val url: URL? = null
    override val pubParams: ModelPubParams? = null
    override val isTopAd: Boolean? = null
    /**
     * The catalog type is fixed at DIRECT whatever the id or title.
     */
    override val catalogType: CatalogType = CatalogType.DIRECT
    /**
     * Returns this same object, so a caller asking for the parent gets this ad back and never
     * null.
     */
    override val parentClassified: ClassifiedAd
        get() = this
    override val userWrappers: List<ModelUserWrapper> = listOf()
    override val partners: ModelPartners? = null
    override val welneVan: ModelWelneVan? = null
    /**
     * Like parentClassified, returns this object, never a separate copy.
     */
    override val duplicate: ClassifiedAd
        get() = this
    override val fieldValues: LinkedHashMap<ProductProperty, FormValue>? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, Int first and then String, must match the read order in createFromParcel,
     * or the id and title would be read from the wrong positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(classifiedId)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ModelClassified2> {
        override fun createFromParcel(parcel: Parcel): ModelClassified2 {
            // The !! cannot fail for parcels made by writeToParcel, because title is a non-null
            // String; a parcel holding a null string there would throw NullPointerException.
            return ModelClassified2(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ModelClassified2?> {
            return arrayOfNulls(size)
        }
    }
}
