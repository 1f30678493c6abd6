/*
 * Models a category rubric that Moshi reads from JSON and that Android passes between components
 * as a Parcelable, using hand-written parcel code. JSON supplies the id, title, thumbnail and
 * property lists per catalog type. graphId is not taken from JSON and defaults to -1, so it holds
 * another value only when a constructor call sets it or when it is read back from a parcel.
 * writeToParcel and CREATOR.createFromParcel must keep exactly the same field order.
 */
package eu.fenrifen.core.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.classified.category.ProductProperty
import app.classified.category.SelectableValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRubric(
    val id: Int,
    @Transient
    val graphId: Int = -1,
    private val title: String,
    @Json(name = "thumbnail_url")
    val thumbnail: ImageDescriptor?,
    @Json(name = "property_catalogs")
    val propertyCatalogs: Map<CatalogType, List<ProductProperty>>?
) : SelectableValue, Parcelable {

    /**
     * Returns false when the map is null, so a rubric without catalogs has no catalog type.
     */
    fun hasCatalogType(catalogType: CatalogType) = propertyCatalogs?.keys?.contains(catalogType) == true

    override val text: String
        get() = title
    /**
     * code mirrors label, so both are null for every rubric.
     */
    override val code: String?
        get() = label
    override val label: String?
        get() = null

    /**
     * Equality uses graphId and title, not id. Two rubrics parsed from JSON both have graphId -1,
     * so they are equal whenever their titles match.
     */
    override fun equals(other: Any?) = other is ModelRubric && graphId == other.graphId && title == other.title
    /**
     * Hashes the same two values joined into one string. For example, graphId -1 and title "Cars"
     * hash the string "-1, Cars".
     */
    override fun hashCode() = listOfNotNull(graphId, title).joinToString().hashCode()

    val thumbnailUrl
        get() = thumbnail
    val heading
        get() = title

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(graphId)
        parcel.writeString(title)
        parcel.writeParcelable(thumbnail, flags)
        // Writes a 0/1 presence flag, then the entry count. For each entry it writes the enum
        // name, the list size and each property directly without a class header. createFromParcel
        // reads this layout back in the same order.
        if (propertyCatalogs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(propertyCatalogs.size)
            propertyCatalogs.forEach {
                parcel.writeString(it.key.name)
                val list = it.value
                parcel.writeInt(list.size)
                list.forEach { property ->
                    property.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ModelRubric> {
        override fun createFromParcel(parcel: Parcel): ModelRubric {
            val id = parcel.readInt()
            val graphId = parcel.readInt()
            val title = parcel.readString()!!
            // catalogs holds the thumbnail, read at the position where writeParcelable wrote it.
            val catalogs = parcel.readParcelable<ImageDescriptor>(ModelRubric::class.java.classLoader)
            val map = if (parcel.readInt() == 0) {
                null
            } else {
                val mapSize = parcel.readInt()
                // LinkedHashMap keeps the entries in the order they were written.
                LinkedHashMap<CatalogType, List<ProductProperty>>(mapSize).apply {
                    (0 until mapSize).forEach { _ ->
                        val type = CatalogType.valueOf(parcel.readString()!!)
                        // valueOf on the line above throws IllegalArgumentException if the written
                        // name matches no CatalogType constant.
                        val listSize = parcel.readInt()
                        put(
                            type,
                            ArrayList<ProductProperty>(listSize).apply {
                                (0 until listSize).forEach { _ ->
                                    add(parcelableCreator<ProductProperty>().createFromParcel(parcel))
                                }
                            }
                        )
                    }
                }
            }
            return ModelRubric(id, graphId, title, catalogs, map)
        }

        override fun newArray(size: Int): Array<ModelRubric?> = arrayOfNulls(size)
    }
}
