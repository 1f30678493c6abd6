/*
 * Holds one option entry decoded from JSON by a Moshi-generated adapter, with snake_case keys
 * mapped through @Json names, and carries it between Android components as a Parcelable.
 * writeToParcel and the private creator's createFromParcel must walk the fields in the same order.
 * Every nullable non-String field is preceded by an int presence flag, while strings rely on
 * writeString's own null handling. Nested items and properties are written and read by their own
 * writeToParcel and CREATOR. Equality and hashing use only id and title, so the other fields play
 * no part in sets or map keys.
 */
package eu.fenrifen.core.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.classified.FrontOfficeOptionsIcon

@JsonClass(generateAdapter = true)
data class ModelOption(
        val id: Int,
        val title: String?,
        @Json(name = "sub_title") val subTitle: String?,
        val picto: FrontOfficeOptionsIcon?,
        @Json(name = "start_price_label") val startPriceLabel: String?,
        val enabled: Boolean?,
        @Json(name = "no_price") val noPriceLabel: String?,
        val items: List<ModelOptionItem>?,
        val properties: List<ModelOptionProperty>?,
        @Json(name = "is_pack") val isPack: Boolean?,
        val description: String?,
        @Json(name = "cross_reference_label") val crossReferenceLabel: String?,
        @Json(name = "recommended_label") val recommendedLabel: String?,
        @Json(name = "group_options") val groupOptionsDependencies: List<Int>?,
        @Json(name = "group_options_warning") val groupOptionsDependencyNotice: String?,
) : Parcelable {

    /**
     * Only id and title count, and a null title matches an empty one: id 3 with title null equals
     * id 3 with title "", even when their items, labels or flags differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is ModelOption && other.id == id && (other.title ?: "") == (title ?: "")
    }
    /**
     * Hashes the same key that equals compares: id 3 with a null or an empty title both hash the
     * string "3 ", so equal instances always share a hash.
     */
    override fun hashCode(): Int {
        return "${id} ${title ?: ""}".hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout must mirror createFromParcel field for field; adding, removing or reordering a
     * write here without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(subTitle)

        // Presence flag: a lone 0 means null, while 1 is followed by the enum constant name, which
        // the reader turns back with valueOf.
        if (picto == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(picto.name)
        }

        parcel.writeString(startPriceLabel)

        // A set Boolean takes two ints: false is written as 1 then 0, and null as a single 0.
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }

        parcel.writeString(noPriceLabel)

        // Lists write a flag, then the size, then each element, so an empty list writes 1 then 0
        // and stays distinct from null after a round trip.
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)

            items.forEach { it.writeToParcel(parcel, flags) }
        }

        if (properties == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(properties.size)

            properties.forEach { it.writeToParcel(parcel, flags) }
        }

        if (isPack == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPack) 1 else 0)
        }

        parcel.writeString(description)
        parcel.writeString(crossReferenceLabel)
        parcel.writeString(recommendedLabel)

        if (groupOptionsDependencies == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(groupOptionsDependencies.size)

            groupOptionsDependencies.forEach { parcel.writeInt(it) }
        }

        parcel.writeString(groupOptionsDependencyNotice)
    }

    /**
     * Spells out every field in declaration order, in the same format a data class would generate.
     */
    override fun toString(): String {
        return "ModelOption(" +
                "id=$id, " +
                "title=$title, " +
                "subTitle=$subTitle, " +
                "picto=$picto, " +
                "startPriceLabel=$startPriceLabel, " +
                "enabled=$enabled, " +
                "noPriceLabel=$noPriceLabel, " +
                "items=$items, " +
                "properties=$properties, " +
                "isPack=$isPack, " +
                "description=$description, " +
                "crossReferenceLabel=$crossReferenceLabel, " +
                "recommendedLabel=$recommendedLabel, " +
                "groupOptionsDependencies=$groupOptionsDependencies, " +
                "groupOptionsDependencyNotice=$groupOptionsDependencyNotice)"
    }

    /**
     * Static creator instance. For [eu.fenrifen.core.models.options.ModelOption] Parcelable generation.
     */
    companion object {

        /**
         * Reads back exactly what writeToParcel wrote, in the same order; it is private, so
         * callers reach it only through CREATOR.
         */
        private class ModelOptionCreator : Parcelable.Creator<ModelOption> {
            override fun createFromParcel(parcel: Parcel): ModelOption {
                val id = parcel.readInt()
                val title = parcel.readString()
                val subTitle = parcel.readString()

                val picto: FrontOfficeOptionsIcon? = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The name is written only when the flag is 1, so the assertion holds for
                    // parcels produced by writeToParcel; a name with no matching constant makes
                    // valueOf throw.
                    FrontOfficeOptionsIcon.valueOf(parcel.readString()!!)
                }

                val startPriceLabel = parcel.readString()

                val enabled: Boolean? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }

                val noPriceLabel = parcel.readString()

                val items: List<ModelOptionItem>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    val temp = mutableListOf<ModelOptionItem>()

                    for (i in 0 until count) {
                        // Each element consumes its own slice of the parcel, so the count read
                        // just above decides how many slices belong to this list.
                        temp += ModelOptionItem.CREATOR.createFromParcel(parcel)
                    }

                    temp
                }

                val properties: List<ModelOptionProperty>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    val temp = mutableListOf<ModelOptionProperty>()

                    for (i in 0 until count) {
                        temp += ModelOptionProperty.CREATOR.createFromParcel(parcel)
                    }

                    temp
                }

                val isPack = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }

                val description = parcel.readString()
                val crossReference = parcel.readString()
                val recommendedLabel = parcel.readString()

                val groupOptionsDependencies: List<Int>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    val temp = ArrayList<Int>()

                    for (i in 0 until count) {
                        temp += parcel.readInt()
                    }

                    temp
                }

                val groupOptionsDependencyNotice = parcel.readString()

                return ModelOption(
                        id = id,
                        title = title,
                        subTitle = subTitle,
                        picto = picto,
                        startPriceLabel = startPriceLabel,
                        enabled = enabled,
                        noPriceLabel = noPriceLabel,
                        items = items,
                        properties = properties,
                        isPack = isPack,
                        description = description,
                        crossReferenceLabel = crossReference,
                        recommendedLabel = recommendedLabel,
                        groupOptionsDependencies = groupOptionsDependencies,
                        groupOptionsDependencyNotice = groupOptionsDependencyNotice,
                )
            }

            override fun newArray(size: Int): Array<ModelOption?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ModelOption> = ModelOptionCreator()
    }
}
