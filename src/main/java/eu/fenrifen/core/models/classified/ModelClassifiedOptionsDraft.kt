/*
 * Wraps an existing ModelClassifiedDraft and passes its view models, insertion mode and created
 * flag to the base constructor, so that the draft can be encoded as an OptionsJsonModel.
 * Adapter.toJson accepts only a complete draft. It reads the rubric id, catalog type, image count,
 * address, contact ids, already existing image URLs and form values from the draft's view models.
 * Moshi then writes the returned OptionsJsonModel with that class's own adapter. Decoding gives no
 * draft.
 */
package eu.fenrifen.core.models.classified

import app.catalog.LanguageConfig
import app.classified.category.ProductProperty
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import app.insertion.state.InsertionStep

/**
 * Options classified draft model.
 */
class ModelClassifiedOptionsDraft(
    modelClassifiedDraft: ModelClassifiedDraft,
) : ModelClassifiedDraft(
    modelClassifiedDraft.rubricViewModel,
    modelClassifiedDraft.descriptionViewModel,
    modelClassifiedDraft.informationViewModel,
    modelClassifiedDraft.optionsViewModel,
    modelClassifiedDraft.insertionMode,
    modelClassifiedDraft.alreadyCreated,
) {
    /**
     * [ModelClassifiedOptionsDraft] adapter.
     */
    class Adapter {
        /**
         * If this Adapter is registered with Moshi, Moshi calls it to encode a
         * ModelClassifiedOptionsDraft and then serializes the returned model in its place.
         */
        @ToJson
        fun toJson(value: ModelClassifiedOptionsDraft): OptionsJsonModel {
            // An incomplete draft throws IllegalStateException. The non-null assertions below
            // expect completeness to mean that the rubric, type and selected address are set.
            check(value.isComplete) {
                "Draft is not complete"
            }
            val rubricId = value.rubricViewModel.rubric!!.id
            val type = value.rubricViewModel.type!!.catalogType
            // The count comes from documents, not from the description images used for editImages.
            val countImages = value.documents.size
            val address = value.informationViewModel.selectedAddress!!
            // Contacts without an id are dropped, and an empty result becomes null instead of an
            // empty list.
            val contacts = value.informationViewModel.selectedContacts.mapNotNull { it.id }
                .takeIf { it.isNotEmpty() }
            val editImages =
                when (val mode = value.insertionMode) {
                    is InsertionStep.Editing ->
                        mode.classified.run {
                            // Keys are 1-based positions among all the draft's images. For
                            // images [new, image at url U] where U already belongs to the edited
                            // classified, the result is {2: U}. Only URL descriptors are kept.
                            value.descriptionViewModel.images
                                .map { it.first }
                                .withIndex()
                                .filter { (_, descriptor) ->
                                    images.contains(descriptor)
                                }
                                .mapNotNull { (index, descriptor) ->
                                    (descriptor as? ImageDescriptor.UrlDescriptor)
                                        ?.url
                                        ?.let { url -> (index + 1) to url.toString() }
                                }.toMap(HashMap<Int, String>())
                        }
                    else -> null
                }
            // This is true only in Start mode; Editing and every other mode give false.
            val isForCreation = value.insertionMode is InsertionStep.Start
            // A null or empty values map gives null properties. Entries whose asText is null are
            // left out.
            val properties = value.descriptionViewModel.values
                ?.takeIf {
                    it.size > 0
                }?.let { formValuesMap ->
                    HashMap<String, Any>().also { map ->
                        formValuesMap.forEach { (key, formValue) ->
                            val text = formValue.asText() ?: return@forEach
                            // The description becomes a map keyed by language. For example, with
                            // current code "en" and the text "Hi", the result is {"en": "Hi",
                            // "default": "en"}.
                            if (key.code == ProductProperty.PropertyKey.Description.code) {
                                map[key.code] =
                                    mapOf<String, String>(
                                        LanguageConfig.getInstance().currentCode to text,
                                        "default" to LanguageConfig.getInstance().currentCode,
                                    )
                            } else {
                                map[key.code] = text
                            }
                        }
                    }
                }
            return OptionsJsonModel(
                rubricId = rubricId,
                type = type,
                countImages = countImages,
                address = address,
                properties = properties,
                contacts = contacts,
                editImages = editImages,
                isForCreation = isForCreation,
            )
        }

        @FromJson
        @Suppress("UNUSED_PARAMETER")
        fun fromJson(jsonReader: JsonReader): ModelClassifiedOptionsDraft? {
            // Json adapter is for serialization only
            return null
        }
    }

    @JsonClass(generateAdapter = true)
    class OptionsJsonModel(
        val rubricId: Int,
        val type: CatalogType,
        @Json(name = "count_images") val countImages: Int,
        val address: ModelAddress,
        val properties: Map<String, Any>?,
        @Json(name = "account_users") val contacts: List<Int>?,
        @Json(name = "images") val editImages: Map<Int, String>?,
        val isForCreation: Boolean,
    )
}
