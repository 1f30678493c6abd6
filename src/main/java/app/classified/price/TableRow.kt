/*
 * Holds one table row, made of a left cell, a right cell and a header flag, with value equality
 * and Parcel support.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable

class TableRow(
    val leftCell: ParameterCell,
    val rightCell: ParameterCell,
    val isHeader: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableRow) return false

        if (leftCell != other.leftCell) return false
        if (rightCell != other.rightCell) return false
        if (isHeader != other.isHeader) return false

        return true
    }

    override fun hashCode(): Int {
        var result = leftCell.hashCode()
        result = result * 31 + rightCell.hashCode()
        // Uses the same multiplier of 31 as ParameterTable, with the flag counted as 1 or 0, so
        // rows that are equal under equals hash alike.
        result = result * 31 + (if (isHeader) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ParameterItemTableRow(leftCell=$leftCell, rightCell=$rightCell, isHeader=$isHeader)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Each cell is written with its class name through writeParcelable; createFromParcel reads
        // left and then right, so this order must match.
        parcel.writeParcelable(leftCell, flags)
        parcel.writeParcelable(rightCell, flags)

        // The flag is stored as an int, 1 for a header and 0 otherwise, and any nonzero value
        // reads back as true.
        parcel.writeInt(if (isHeader) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TableRow> {

        override fun createFromParcel(parcel: Parcel): TableRow {

            // The !! throws if either cell reads back as null.
            return TableRow(
                parcel.readParcelable(TableRow::class.java.classLoader)!!,
                parcel.readParcelable(TableRow::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TableRow?> = arrayOfNulls(size)
    }

}
