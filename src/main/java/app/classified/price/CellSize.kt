/*
 * Describes a cell's dimensions, either one size for both sides or a separate width and height, in
 * a form that can be written to a Parcel and read back.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable

/**
 * No marker of the subclass is written, so whoever reads must already know which CREATOR to call.
 */
sealed class CellSize : Parcelable {

    class UniformSize(
        val size: Int
    ) : CellSize() {

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(size)
        }

        companion object CREATOR : Parcelable.Creator<UniformSize> {
            override fun createFromParcel(parcel: Parcel): UniformSize {
                // Reads back the single int that writeToParcel wrote.
                return UniformSize(parcel.readInt())
            }

            override fun newArray(size: Int): Array<UniformSize?> = arrayOfNulls(size)
        }
    }

    class RectSize(
        val width: Int,
        val height: Int
    ) : CellSize() {

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(width)
            parcel.writeInt(height)
        }

        companion object CREATOR : Parcelable.Creator<RectSize> {

            override fun createFromParcel(parcel: Parcel): RectSize {
                // Reads width and then height, in the order writeToParcel wrote them; Kotlin
                // evaluates arguments left to right, so swapping the two writes would swap the
                // dimensions.
                return RectSize(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<RectSize?> = arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * ParameterCell.textCell gives every text cell this uniform size of 15.
         */
        val defaultSize: UniformSize = UniformSize(15)
    }
}
