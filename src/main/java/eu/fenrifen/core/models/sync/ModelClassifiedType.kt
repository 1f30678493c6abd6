package eu.fenrifen.core.models.sync

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType

/**
 * One entry of the synced classified types (GET classified-types): the type id that rubrics and
 * brands refer to, its catalog type and its label.
 */
@JsonClass(generateAdapter = true)
class ModelClassifiedType(
    val id: Int,
    val label: String?,
    @Json(name = "catalog_type")
    val catalogType: CatalogType,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(label)
        dest.writeString(catalogType.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelClassifiedType> {
            override fun createFromParcel(source: Parcel): ModelClassifiedType = ModelClassifiedType(
                source.readInt(),
                source.readString(),
                CatalogType.valueOf(source.readString()!!),
            )

            override fun newArray(size: Int): Array<ModelClassifiedType?> = arrayOfNulls(size)
        }
    }
}
