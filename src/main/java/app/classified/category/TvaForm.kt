package app.classified.category

import android.os.Parcel
import android.os.Parcelable

/**
 * The VAT step of a payment: whether a VAT number is required, the page telling more about it,
 * and the number already known.
 */
data class TvaForm(
    val required: Boolean,
    val legalTermsUrl: String?,
    val number: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (required) 1 else 0)
        dest.writeString(legalTermsUrl)
        dest.writeString(number)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TvaForm> {
            override fun createFromParcel(parcel: Parcel): TvaForm =
                TvaForm(parcel.readInt() != 0, parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<TvaForm?> = arrayOfNulls(size)
        }
    }
}
