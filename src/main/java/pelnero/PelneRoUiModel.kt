/*
 * A Parcelable holds a button's title, a description and an optional image resource id.
 * writeToParcel and CREATOR must follow the same order: two strings, then an int flag, then the id
 * only when the flag is 1.
 */
package pelnero

import android.os.Parcel
import android.os.Parcelable

class PelneRoUiModel(
    val title: String,
    val description: String,
    val imageRes: Int?,

    ) : Parcelable {
    companion object Default {
        fun empty() = PelneRoUiModel("", "", null)

        @JvmField
        val CREATOR: Parcelable.Creator<PelneRoUiModel> = object : Parcelable.Creator<PelneRoUiModel> {
            // A flag of 0 gives null and reads nothing more. Any other flag reads the next int as
            // the id, so the ints 1 and 42 give an imageRes of 42.
            override fun createFromParcel(source: Parcel): PelneRoUiModel = PelneRoUiModel(source.readString()!!, source.readString()!!, if (source.readInt() == 0) null else source.readInt())
            override fun newArray(size: Int): Array<PelneRoUiModel?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.title)
        parcel.writeString(this.description)
        // A flag before the value tells whether an image is set
        if (this.imageRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.imageRes)
        }
    }

    override fun describeContents(): Int = 0
}
