/*
 * Holds a classified's status icon, label and color for JSON and Android Parcels. writeToParcel
 * stores the two enums by name around the label, and the creator reads the three strings back in
 * the same order, so both sides must change together.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedStatus(
    val icon: FrontOfficeStatusIcon,
    val label: String,
    val color: FrontOfficeColor
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedStatus> = ModelClassifiedStatusCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(icon.name)
            writeString(label)
            writeString(color.name)
        }
    }

    private class ModelClassifiedStatusCreator : Parcelable.Creator<ModelClassifiedStatus> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedStatus {
            return parcel.run {
                // valueOf throws if a stored name is no longer an enum constant, and !! throws if
                // a string came back null.
                ModelClassifiedStatus(
                        icon = FrontOfficeStatusIcon.valueOf(readString()!!),
                        label = readString()!!,
                        color = FrontOfficeColor.valueOf(readString()!!)
                )
            }
        }

        override fun newArray(size: Int): Array<ModelClassifiedStatus?> = arrayOfNulls(size)
    }
}
