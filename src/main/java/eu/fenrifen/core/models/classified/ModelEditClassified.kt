/*
 * Holds the editable state of a classified and moves it through JSON and Android Parcels. Moshi
 * maps the snake_case keys named in the Json annotations onto the constructor. writeToParcel and
 * CREATOR keep a flat Parcel layout that must be read back in exactly the order it was written,
 * with each nullable field stored as a 0 or 1 flag followed, when 1, by its content. Equality and
 * hashing look at id alone.
 */
package eu.fenrifen.core.models.classified

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.options.ModelOptionEdition
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelEditClassified(
    val id: Int,
    @Json(name = "rubric_id") val rubricId: Int,
    @Json(name = "tree_id") val rubricTreeId: Int,
    @Json(name = "count_images") val countImages: ModelIntOrString,
    val images: List<ImageDescriptor>,
    val properties: Map<String, Any>,
    @Json(name = "account_users") val accountUsers: List<Int>,
    val type: CatalogType?,
    @Json(name = "address_id") val addressId: Int,
    val options: List<ModelOptionEdition>?,
    @Json(name = "allow_to_modify_rubric") val allowToModifyRubric: Boolean,
    @Json(name = "xiti") val xitiParams: ModelXiti?,
) : Parcelable {

    override fun equals(other: Any?): Boolean = other is ModelEditClassified && other.id == id

    /**
     * Returning id keeps hashCode consistent with equals, which also compares only id, so two
     * instances with the same id are equal even if their other fields differ.
     */
    override fun hashCode(): Int = id

    override fun describeContents(): Int = 0

    /**
     * Each write here pairs with a read in createFromParcel, so adding, removing or reordering a
     * field on one side without the other shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(rubricId)
        dest.writeInt(rubricTreeId)
        countImages.writeToParcel(dest, flags)
        dest.writeInt(images.size)
        // Lists and maps are written as a size followed by that many entries, so an empty list
        // writes just 0.
        images.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(properties.size)
        properties.forEach { (k, v) ->
            dest.writeString(k)
            dest.writeValue(v)
        }
        dest.writeInt(accountUsers.size)
        accountUsers.forEach { dest.writeInt(it) }
        type.also {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                // The enum is stored by name and restored with valueOf, so renaming a constant
                // makes parcels written with the old name fail to read.
                dest.writeString(it.name)
            }
        }
        dest.writeInt(addressId)
        // For options the flag comes before the size: a null list writes 0, while a list of two
        // entries writes 1, then 2, then each entry.
        options.also {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { op -> op.writeToParcel(dest, flags) }
            }
        }
        dest.writeInt(if(allowToModifyRubric) 1 else 0)
        xitiParams.also {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelEditClassified> {
            // Kotlin evaluates named arguments in the order written at the call site, so the
            // argument order here is the read order and must mirror writeToParcel.
            override fun createFromParcel(parcel: Parcel) = ModelEditClassified(
                id = parcel.readInt(),
                rubricId = parcel.readInt(),
                rubricTreeId = parcel.readInt(),
                countImages = ModelIntOrString.CREATOR.createFromParcel(parcel),
                images = (0 until parcel.readInt()).map {
                    parcel.readParcelable<ImageDescriptor>(ModelEditClassified::class.java.classLoader)
                } as List<ImageDescriptor>,
                properties = (0 until parcel.readInt()).associate {
                    parcel.readString() to parcel.readValue(ModelEditClassified::class.java.classLoader)
                } as Map<String, Any>,
                accountUsers = (0 until parcel.readInt()).map { parcel.readInt() },
                type = if (parcel.readInt() == 0) null else CatalogType.valueOf(parcel.readString()!!),
                addressId = parcel.readInt(),
                options = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                    ModelOptionEdition.CREATOR.createFromParcel(parcel)
                },
                allowToModifyRubric = parcel.readInt() != 0,
                xitiParams = if (parcel.readInt() == 0) null else parcelableCreator<ModelXiti>().createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ModelEditClassified?> = arrayOfNulls(size)
        }
    }
}
