/*
 * Holds a table's layout, which is only the left column's width as a Scale, with value equality
 * and Parcel support.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable
import app.classified.category.Scale

class TableLayout(
    val leftColumnWidth: Scale
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableLayout) return false

        if (leftColumnWidth != other.leftColumnWidth) return false

        return true
    }

    override fun hashCode(): Int = leftColumnWidth.hashCode()

    override fun toString(): String {
        return "ParameterItemTableLayout(leftColumnWidth=$leftColumnWidth)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // writeParcelable records the Scale's class along with its data, so readParcelable can
        // find the matching creator.
        parcel.writeParcelable(leftColumnWidth, flags)
    }

    companion object CREATOR : Parcelable.Creator<TableLayout> {

        override fun createFromParcel(parcel: Parcel): TableLayout {

            // Reads with this class's loader; the !! throws if the parcel holds null in this
            // place.
            return TableLayout(
                parcel.readParcelable(TableLayout::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<TableLayout?> = arrayOfNulls(size)
    }

}
