/*
 * Holds a table's rows and layout, with value equality and Parcel support. writeToParcel writes a
 * row count, then each row's data, then the layout. createFromParcel reads them back in that same
 * order, so the two methods must change together. withLayout returns a new table that shares the
 * same row list.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable

class ParameterTable(
    val rows: List<TableRow>,
    val layout: TableLayout
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParameterTable) return false

        if (rows != other.rows) return false
        if (layout != other.layout) return false

        return true
    }

    /**
     * Combines the hashes of the row list and the layout, the same two fields that equals
     * compares.
     */
    override fun hashCode(): Int = rows.hashCode() * 31 + layout.hashCode()

    fun withLayout(newLayout: TableLayout): ParameterTable {
        return ParameterTable(rows, newLayout)
    }

    override fun toString(): String {
        return "ParameterItemTableAttributes(rows=$rows, layout=$layout)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The count tells the reader how many rows to read before the layout starts; an empty
        // table writes only 0.
        parcel.writeInt(rows.size)
        for (row in rows) {

            // Rows are written without a class header, which is why they are read back through
            // TableRow.CREATOR rather than readParcelable.
            row.writeToParcel(parcel, flags)
        }
        layout.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ParameterTable> {

        override fun createFromParcel(parcel: Parcel): ParameterTable {

            val rowCount = parcel.readInt()
            val rows = ArrayList<TableRow>(rowCount)
            for (i in 0 until rowCount) {
                rows += TableRow.CREATOR.createFromParcel(parcel)
            }
            val layout = TableLayout.CREATOR.createFromParcel(parcel)
            return ParameterTable(rows, layout)
        }

        override fun newArray(size: Int): Array<ParameterTable?> = arrayOfNulls(size)
    }
}
