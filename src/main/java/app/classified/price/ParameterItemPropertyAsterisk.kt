/*
 * Settings for an asterisk marker shown with content: whether it is displayed, its color string,
 * whether it comes before the content, its text and its size. Booleans are written as 1 or 0 and
 * read back as true for any nonzero int.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class ParameterItemPropertyAsterisk(
    val display: Boolean,
    val color: String,
    val renderBeforeContent: Boolean,
    val content: String,
    val size: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (display) 1 else 0)
        dest.writeString(color)
        dest.writeInt(if (renderBeforeContent) 1 else 0)
        dest.writeString(content)
        dest.writeInt(size)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<ParameterItemPropertyAsterisk> = object : Creator<ParameterItemPropertyAsterisk> {
            // The reads follow the write order: display, color, renderBeforeContent, content,
            // size. Both strings are always written non-null, so the !! only fails on a malformed
            // parcel.
            override fun createFromParcel(parcel: Parcel): ParameterItemPropertyAsterisk =
                ParameterItemPropertyAsterisk(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt()
                )

            override fun newArray(size: Int): Array<ParameterItemPropertyAsterisk?> = arrayOfNulls(size)
        }
    }
}
