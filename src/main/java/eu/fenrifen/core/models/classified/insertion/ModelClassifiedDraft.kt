/*
 * Models a classified ad that is still being inserted or edited, built from four step selections
 * (rubric, description, address and contacts, options), an insertion mode and an optional result
 * of an earlier creation. The draft serves as a ClassifiedAd: some getters read the selections
 * live on each call, and others return fields that the init block fills once at construction. Each
 * with* method returns a new draft with one part replaced, so the derived fields are computed
 * again. The Moshi Adapter turns a complete draft into a JsonModel request body. writeToParcel and
 * CREATOR write and read the parts in one fixed order.
 */
package eu.fenrifen.core.models.classified.insertion

import android.os.Parcel
import android.os.Parcelable

import app.catalog.LanguageConfig
import app.classified.category.ProductProperty
import app.classified.model.ClassifiedAd
import app.classified.model.ClassifiedCreated
import app.classified.price.FormValue
import app.insertion.state.AddressSelection
import app.insertion.state.InsertionStep
import app.insertion.state.ListingDraft
import app.insertion.state.OptionSelection
import app.insertion.state.RubricSelection

import app.core.ServiceLocator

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
import eu.fenrifen.core.models.options.ModelOptionItemRequest

import filter.util.findByCode

import java.net.URL

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * The constructor parts are read-only references, but the selection objects they point to are
 * shared. The init block copies price, image count, properties and option flags out of them only
 * once, so a later change to a selection shows up only in getters that read the selection
 * directly, such as address or documents.
 */
open class ModelClassifiedDraft(
    val rubricViewModel : RubricSelection,
    val descriptionViewModel : ListingDraft,
    val informationViewModel : AddressSelection,
    val optionsViewModel : OptionSelection,
    val insertionMode: InsertionStep,
    val alreadyCreated: ClassifiedCreated?,
) : ClassifiedAd, Parcelable {

    @JsonClass(generateAdapter = true)
    class JsonModel(
        @Json(name = "classified_id") val classifiedId: Int?,

        val rubricId: Int,

        val type: CatalogType,

        @Json(name = "count_images") val countImages: Int,

        val address : ModelAddress,

        val properties: Map<String, Any>?,

        @Json(name = "account_users") val contacts: List<Int>?,

        @Json(name = "images") val editImages : Map<Int, String>?,

        val options : List<ModelOptionItemRequest>?,

        val creation : Boolean,

        @Json(name = "credit_id") val creditOptionId : Int?
    )

    class Adapter {

        @ToJson
        fun toJson(value: ModelClassifiedDraft) : JsonModel {
            // A draft that fails isComplete throws IllegalStateException through error(). Because
            // this check already covered rubric, type and selectedAddress, the !! reads below
            // cannot throw.
            if(value.isComplete) {

                val rubric = value.rubricViewModel.rubric!!
                val type = value.rubricViewModel.type!!
                val address = value.informationViewModel.selectedAddress!!

                // Null or empty values give null. Otherwise each entry maps to its property code
                // with the asText() text, and entries whose text is null are dropped, so this can
                // still give an empty map. For example, with language "fr" the description becomes
                // code to {"fr": "Nice bike", "default": "fr"}, while other properties map
                // straight to their text.
                val properties = value.descriptionViewModel
                    .values
                    ?.let { if(it.isEmpty()) null else it }
                    ?.mapNotNull { (key, value) ->
                    val formattedValue = value.asText()
                    if(formattedValue != null) {
                        if(key.code == ProductProperty.PropertyKey.Description.code) {
                            key.code to mapOf(
                                LanguageConfig.getInstance().currentCode to formattedValue,
                                "default" to LanguageConfig.getInstance().currentCode
                            )
                        }
                        else key.code to formattedValue
                    }
                    else null
                }?.toMap()

                // Only contacts with a non-null id are sent, and an empty result becomes null.
                val contacts = value.informationViewModel.selectedContacts
                    .mapNotNull { user -> user.id }
                    .let { if(it.isEmpty()) null else it }

                // Positions (1-based) of the current images that already belong to the edited classified
                val editImages = run {
                    // Smart cast works because insertionMode is a val. In any mode other than
                    // Editing, editImages is null.
                    if (value.insertionMode is InsertionStep.Editing) {
                        val editedImages = value.insertionMode.classified.images
                        // Only URL descriptors that were already in the edited classified and have
                        // a non-null url are kept. For example, with the images [new local, kept
                        // A, kept B] the result is {2: A, 3: B}.
                        value.descriptionViewModel.images.mapIndexedNotNull { index, (document, _) ->
                            if(document in editedImages && document is ImageDescriptor.UrlDescriptor) {
                                document.url?.let { (index + 1) to it.toString() }
                            }
                            else null
                        }.toMap()
                    } else null
                }

                val options = value.optionsViewModel.getItemRequests()
                val creditOptionId = value.optionsViewModel.credit?.id


                // classifiedId comes from an earlier creation, if there was one. countImages
                // counts every image, new ones and kept ones, and creation is true only when the
                // mode equals InsertionStep.Start.
                return JsonModel(
                    classifiedId = value.alreadyCreated?.id,
                    rubricId = rubric.id,
                    type = type.catalogType,
                    countImages = value.documents.size,
                    address = address,
                    properties = properties,
                    contacts = contacts,
                    editImages = editImages,
                    options = options,
                    creation = (value.insertionMode == InsertionStep.Start),
                    creditOptionId = creditOptionId
                )
            }
            else error("Draft is not complete")
        }

        @FromJson
        fun fromJson(jsonReader: JsonReader) : ModelClassifiedDraft? {
            return null
        }
    }

    /// Classified values
    private var classifiedId: Int? = null
    private var negotiable: Boolean? = null
    override var price: Float? = null
    private var mileage: Float? = null
    private var surface: Float? = null
    private var currency: String? = null
    private var accountUsers: MutableList<ModelUserWrapper>? = null
    @Transient
    private var properties: List<ProductProperty> = mutableListOf()
    private var hasOptions: Boolean? = null
    private var hasCreditOption: Boolean? = null
    private var subtitle: String? = null
    private var imageCount: Int = 0
    private var promoted: Boolean? = null
    private var highlighted: Boolean? = null
    private var sold: Boolean? = null
    override var rubric: ModelRubric? = null


    override var auction: ModelAuction? = null
    override var rental: ModelRental? = null
    override var partners: ModelPartners? = null
    override var welneVan: ModelWelneVan? = null
    override var pubParams: ModelPubParams? = null

    /// Flash value
    override var flash: ModelFlash? = null

    /**
     * The constructor properties are assigned before this block runs, so computePrice can already
     * read descriptionViewModel through fieldValues.
     */
    init {
        rubric = rubricViewModel.rubric
        price = computePrice()
        // Currency is taken from the app settings at construction, not from the form.
        currency = ServiceLocator.services.settings.currency.code


        accountUsers = ArrayList()

        imageCount = descriptionViewModel.images.size

        properties = descriptionViewModel.orderedProperties ?: emptyList()

        // True when any selected option key has id 1. Null values give firstOrNull a null
        // receiver, so the flag is false.
        hasOptions = optionsViewModel.values?.keys?.firstOrNull { it.id == 1 } != null

        // Same check as above, looking for an option key with id 6.
        hasCreditOption = optionsViewModel.values?.keys?.firstOrNull { it.id == 6 } != null

    }

    /**
     * Needed before toJson. Images, contacts and options are not required.
     */
    val isComplete : Boolean
        get() = rubricViewModel.rubric != null &&
                rubricViewModel.type != null &&
                descriptionViewModel.values != null &&
                informationViewModel.selectedAddress != null

    override val parentClassified : ClassifiedAd
        get() = this

    override val customFields: List<ProductProperty>
        get() = properties

    /**
     * Rebuilt on every call from the first component of each image pair.
     */
    override val documents: List<ImageDescriptor>
        get() = (descriptionViewModel.images.map { (document, _) -> document })

    /**
     * Set once from documents at construction, so later changes to the description images are not
     * reflected here.
     */
    override var images: List<ImageDescriptor> = documents

    /**
     * Read from the current session at construction; it is null when there is no session or no
     * selected account.
     */
    override var account: ModelAccount? = ServiceLocator.repos.sessionRepository.session?.selectedAccount?.account

    override val isFeatured: Boolean?
        get() = negotiable

    override val categoryId: Int
        get() = imageCount

    override val isTopAd: Boolean?
        get() = null

    override val isOnline: Boolean?
        get() = promoted

    /**
     * The link is used only when it is stored as a UriValue. The result is null if the text is
     * not a valid URL.
     */
    override val url: URL?
        get() = (fieldValues?.findByCode(ProductProperty.PropertyKey.VideoLink.code) as? FormValue.UriValue)?.value?.toString()?.let { runCatching { URL(it) }.getOrNull() }

    override val isAvailable: Boolean?
        get() = highlighted

    override val reference: String?
        get() = subtitle

    override val description: String?
        get() = currency

    override val isPremium: Boolean?
        get() = hasOptions

    override val averageRating: Float?
        get() = mileage

    override val oldPrice: Float?
        get() = surface

    override val address: ModelAddress?
        get() = informationViewModel.selectedAddress

    override val isNegotiable: Boolean?
        get() = hasCreditOption

    override val isUrgent: Boolean
        get() = false

    override val isShared: Boolean?
        get() = sold

    override val classifiedAdId: Int?
        get() = classifiedId

    override val userWrappers: List<ModelUserWrapper>?
        get() = informationViewModel.selectedContacts

    /**
     * An empty map replaces null values, so lookups through fieldValues find nothing instead of
     * short-circuiting.
     */
    override val fieldValues: LinkedHashMap<ProductProperty,FormValue>?
        get() = descriptionViewModel.values ?: LinkedHashMap()

    override val catalogType: CatalogType?
        get() = rubricViewModel.type?.catalogType

    override val duplicate : ClassifiedAd
        get() = this

    /**
     * Uses the title's toString() text when there is a title. Otherwise it joins the brand and
     * model texts with one space, skipping whichever is missing. For example, brand "Peugeot" and
     * model "208" give "Peugeot 208", and neither gives "".
     */
    override val slug: String
        get() {
            val title : FormValue? = fieldValues?.findByCode(ProductProperty.PropertyKey.Title.code)
            val brand : FormValue? = fieldValues?.findByCode(ProductProperty.PropertyKey.Brand.code)
            val model : FormValue? = fieldValues?.findByCode(ProductProperty.PropertyKey.Model.code)

            val something: String = listOf(brand?.toString(), model?.toString())
                .filterNotNull()
                .joinToString(separator = " ")

            return title?.toString() ?: something
        }

    override val weight: Float?
        get() = price

    override var mainImage: ImageDescriptor? = null

    val rubricRef: ModelRubric?
        get() = rubric

    /**
     * A LongValue is widened to Float (1500 becomes 1500.0f), and a FloatValue is returned as it
     * is. A missing price or any other FormValue type gives null.
     */
    fun computePrice(): Float? {

        return when (val priceValue = fieldValues?.findByCode(ProductProperty.PropertyKey.Price.code)) {
            null -> null
            is FormValue.LongValue -> priceValue.value?.toFloat()
            is FormValue.FloatValue -> priceValue.value
            else -> null
        }
    }

    /**
     * Like every with* method, this returns a new draft that shares the other parts by reference.
     * A fresh instance is needed because the init-derived fields are computed only in the
     * constructor.
     */
    fun withDescription(model: ListingDraft): ModelClassifiedDraft = ModelClassifiedDraft(
        rubricViewModel = rubricViewModel,
        descriptionViewModel = model,
        informationViewModel = informationViewModel,
        optionsViewModel = optionsViewModel,
        insertionMode = insertionMode,
        alreadyCreated = alreadyCreated
    )

    fun withInformation(model: AddressSelection): ModelClassifiedDraft =
        ModelClassifiedDraft(
        rubricViewModel = rubricViewModel,
        descriptionViewModel = descriptionViewModel,
        informationViewModel = model,
            optionsViewModel = optionsViewModel,
        insertionMode = insertionMode,
        alreadyCreated = alreadyCreated
    )

    fun withOptions(model: OptionSelection) : ModelClassifiedDraft =
        ModelClassifiedDraft(
            rubricViewModel = rubricViewModel,
            descriptionViewModel = descriptionViewModel,
            informationViewModel = informationViewModel,
            optionsViewModel = model,
            insertionMode = insertionMode,
            alreadyCreated = alreadyCreated
        )

    fun withRubric(model: RubricSelection) : ModelClassifiedDraft =
        ModelClassifiedDraft(
            rubricViewModel = model,
            descriptionViewModel = descriptionViewModel,
            informationViewModel = informationViewModel,
            optionsViewModel = optionsViewModel,
            insertionMode = insertionMode,
            alreadyCreated = alreadyCreated
        )

    /**
     * Stores the creation result, so toJson then sends its id as classified_id.
     */
    fun withCreated(created: ClassifiedCreated) : ModelClassifiedDraft =
        ModelClassifiedDraft(
            rubricViewModel = rubricViewModel,
            descriptionViewModel = descriptionViewModel,
            informationViewModel = informationViewModel,
            optionsViewModel = optionsViewModel,
            insertionMode = insertionMode,
            alreadyCreated = created
        )

    /**
     * Replaces the description with an empty ListingDraft. The price, images and properties of the
     * new draft are derived from that empty description.
     */
    fun clearDescription() : ModelClassifiedDraft =
        ModelClassifiedDraft(
            rubricViewModel = rubricViewModel,
            descriptionViewModel = ListingDraft(),
            informationViewModel = informationViewModel,
            optionsViewModel = optionsViewModel,
            insertionMode = insertionMode,
            alreadyCreated = alreadyCreated
        )

    /**
     * Builds new rubric, description and address selection objects whose fields point at the same
     * values as the current ones. Only the holder objects are new.
     */
    fun copy() : ModelClassifiedDraft {
        val rubricCopy = RubricSelection().apply { rubric = rubricViewModel.rubric; type = rubricViewModel.type; rubricSequence = rubricViewModel.rubricSequence }
        val descriptionCopy = ListingDraft().apply { values = descriptionViewModel.values; orderedProperties = descriptionViewModel.orderedProperties; xitiParams = descriptionViewModel.xitiParams; images = descriptionViewModel.images }
        val informationCopy = AddressSelection().apply { createdAddresses = informationViewModel.createdAddresses; selectedAddress = informationViewModel.selectedAddress; selectedContacts = informationViewModel.selectedContacts }
        OptionSelection().apply { values = optionsViewModel.values; results = optionsViewModel.results }
        // The copy keeps the same options selection instance
        return ModelClassifiedDraft(
            rubricCopy,
            descriptionCopy,
            informationCopy,
            optionsViewModel,
            insertionMode,
            alreadyCreated
        )
    }

    /**
     * Compares the four selections and alreadyCreated. insertionMode takes no part, so drafts in
     * different modes can be equal.
     */
    override fun equals(other: Any?): Boolean =
        if (other is ModelClassifiedDraft) {
            rubricViewModel == other.rubricViewModel &&
                descriptionViewModel == other.descriptionViewModel &&
                informationViewModel == other.informationViewModel &&
                optionsViewModel == other.optionsViewModel &&
                alreadyCreated == other.alreadyCreated
        }
        else false

    /**
     * Hashes the comma-joined toString() text of the four selections. alreadyCreated is left out,
     * which only makes more equal-looking drafts share a hash.
     */
    override fun hashCode(): Int {
        return listOfNotNull(rubricViewModel, descriptionViewModel, informationViewModel, optionsViewModel).joinToString().hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match what createFromParcel reads: four selections, then the insertion
     * mode, then an optional creation.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        rubricViewModel.writeToParcel(out, flags)
        descriptionViewModel.writeToParcel(out, flags)
        informationViewModel.writeToParcel(out, flags)
        optionsViewModel.writeToParcel(out, flags)
        out.writeParcelable(insertionMode, flags)
        // A 1 or 0 marker comes before the optional creation so the reader knows whether to read
        // it.
        if(alreadyCreated != null) {
            out.writeInt(1)
            alreadyCreated.writeToParcel(out, flags)
        }
        else out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ModelClassifiedDraft> {
        /**
         * Reads in the order writeToParcel wrote. The class loader lets readParcelable find the
         * InsertionStep class, and the !! fails if a null mode comes back.
         */
        override fun createFromParcel(parcel: Parcel): ModelClassifiedDraft {
            return ModelClassifiedDraft(
                RubricSelection.createFromParcel(parcel),
                ListingDraft.createFromParcel(parcel),
                AddressSelection.createFromParcel(parcel),
                OptionSelection.createFromParcel(parcel),
                parcel.readParcelable(ModelClassifiedDraft::class.java.classLoader)!!,
                parcel.readInt().let { if(it == 0) null
                    else ClassifiedCreated.CREATOR.createFromParcel(parcel)
                }
            )
        }

        /**
         * Required by Parcelable.Creator; the returned array holds only nulls.
         */
        override fun newArray(size: Int): Array<ModelClassifiedDraft?> {
            return arrayOfNulls(size)
        }
    }
}
