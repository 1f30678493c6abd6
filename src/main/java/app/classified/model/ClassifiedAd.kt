/*
 * Declares the read-only view of a classified ad that can be sent through a Parcel. It covers the
 * seller and location, pricing, listing flags, media, custom form values and links to related ads.
 */
package app.classified.model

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

interface ClassifiedAd : Parcelable {
    val account: ModelAccount?
    val address: ModelAddress?
    val isAvailable: Boolean?
    val pubParams: ModelPubParams?
    val catalogType: CatalogType?
    val auction: ModelAuction?
    val flash: ModelFlash?
    val rental: ModelRental?
    val isFeatured: Boolean?
    val isPremium: Boolean?
    val isTopAd: Boolean?
    val isOnline: Boolean?
    val isShared: Boolean?
    val isUrgent: Boolean
    /**
     * Unlike isUrgent just above, this and the other flags are nullable Booleans, so callers must
     * handle an unknown state as well as true and false.
     */
    val isNegotiable: Boolean?
    val description: String?
    val averageRating: Float?

    val categoryId: Int
    val documents: List<ImageDescriptor>
    /**
     * The LinkedHashMap type keeps properties in insertion order, so form values come back in the
     * order they were added.
     */
    val fieldValues: LinkedHashMap<ProductProperty, FormValue>?
    val customFields: List<ProductProperty>
    /**
     * images and documents are never null, so "none" is an empty list, while mainImage may be
     * null.
     */
    val images: List<ImageDescriptor>
    val mainImage: ImageDescriptor?
    val partners: ModelPartners?
    val reference: String?
    val welneVan: ModelWelneVan?
    val rubric: ModelRubric?
    val parentClassified: ClassifiedAd
    val slug: String
    val duplicate: ClassifiedAd
    val url: URL?
    val price: Float?
    val oldPrice: Float?
    val classifiedAdId: Int?
    val userWrappers: List<ModelUserWrapper>?
    val weight: Float?
}
