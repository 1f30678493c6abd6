/*
 * Pairs a text and a button string that can be read from JSON and passed through an Android
 * Parcel; writeToParcel writes text then button, and CREATOR reads them back in that order,
 * throwing if either comes back null.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelTextButton(
        val text:String,
        val button:String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(button)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModelTextButton> = object : Parcelable.Creator<ModelTextButton> {
            override fun createFromParcel(parcel: Parcel) = ModelTextButton(
                    parcel.readString()!!,
                    parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ModelTextButton>(size)
        }
    }
}
