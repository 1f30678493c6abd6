/*
 * Pairs a title with a list of related classifieds. In the parcel it writes the title, then the
 * list size, then each classified's fields inline, and the creator reads them back in that order.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
class ModelWelneVan(
    val title: String,
    val classifieds: List<ModelRelatedClassified>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Entries go through ModelRelatedClassified.writeToParcel directly, with no class name, so the
     * reader must use ModelRelatedClassified.CREATOR for each one. An empty list writes only the
     * size 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(classifieds.size)
        for (classified in classifieds) {
            classified.writeToParcel(parcel, flags)
        }
    }

    private class ModelWelneVanCreator : Parcelable.Creator<ModelWelneVan> {
        override fun createFromParcel(parcel: Parcel): ModelWelneVan {
            val title = parcel.readString()
            val size = parcel.readInt()
            // Sized from the count written by writeToParcel, so the loop reads exactly that many
            // entries.
            val classifieds = ArrayList<ModelRelatedClassified>(size)
            for (i in 0 until size) classifieds.add(
                ModelRelatedClassified.CREATOR.createFromParcel(
                    parcel
                )
            )
            // The !! relies on the title having been written from a non-null String.
            return ModelWelneVan(title!!, classifieds)
        }

        override fun newArray(size: Int): Array<ModelWelneVan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelWelneVan> = ModelWelneVanCreator()
    }
}
