/*
 * Four integer margins that survive parceling: writeToParcel writes top, bottom, left and right in
 * that order.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class ParameterItemMargins(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(top)
        dest.writeInt(bottom)
        dest.writeInt(left)
        dest.writeInt(right)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<ParameterItemMargins> = object : Creator<ParameterItemMargins> {
            // Arguments are evaluated left to right, so these reads match the write order;
            // reordering either side silently swaps values.
            override fun createFromParcel(parcel: Parcel): ParameterItemMargins =
                ParameterItemMargins(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<ParameterItemMargins?> = arrayOfNulls(size)
        }
    }
}
