/*
 * Carries an option type id, an item id and a free-form config map with string keys.
 * ModelOptionEditionJsonAdapter reads it from JSON, and it is passed between Android components as
 * a Parcelable. Because it is not a data class, it keeps reference equality.
 */
package eu.fenrifen.core.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionEdition(
    @Json(name = "option_type_id") val optionTypeId: Int,
    @Json(name = "item_id") val itemId: Int,
    val config: Map<String, Any>?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(optionTypeId)
        parcel.writeInt(itemId)

        // A flag of 0 marks a null map; otherwise the size comes first, then key and value pairs,
        // and writeValue throws for any value type that Parcel cannot marshal.
        if (config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(config.size)

            config.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeValue(value)
            }
        }
    }

    /**
     * Static creator instance. For [eu.fenrifen.core.models.options.ModelOptionEdition] Parcelable generation.
     */
    companion object {

        private class ModelOptionEditionCreator : Parcelable.Creator<ModelOptionEdition> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ModelOptionEdition {
                val optionTypeId = parcel.readInt()
                val itemId = parcel.readInt()
                val config = if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written, and count
                    // pre-sizes it; readValue gets this class's class loader for values that need
                    // one.
                    LinkedHashMap<String?, Any?>(count).apply {
                        for (i in 0 until count) {
                            put(parcel.readString(), parcel.readValue(ModelOptionEdition::class.java.classLoader))
                        }
                    }
                }

                // The cast is unchecked because the map was built with nullable key and value
                // types to match readString and readValue.
                return ModelOptionEdition(optionTypeId, itemId, config as Map<String, Any>?)
            }

            override fun newArray(size: Int): Array<ModelOptionEdition?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionEdition> = ModelOptionEditionCreator()
    }
}
