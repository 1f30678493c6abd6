/*
 * Wraps a ParameterItem as a table cell that can be parcelled, and gives factories for the two
 * kinds of cell. textCell builds a LABEL item with the default cell size and the given weight and
 * alignment. imageCell builds a PICTURE item with the given size, the default weight and Center
 * alignment. Both put the caller's string in the same last property argument. ParameterValueCell
 * writes the item's own parcel data directly and reads it back through ParameterItem.CREATOR, so
 * the item's write and read must stay in step.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable

sealed class ParameterCell : Parcelable {

    class ParameterValueCell(
        val parameter: ParameterItem
    ) : ParameterCell() {

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parameter.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<ParameterValueCell> {
            override fun createFromParcel(parcel: Parcel): ParameterValueCell {
                return ParameterValueCell(ParameterItem.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ParameterValueCell?> = arrayOfNulls(size)
        }
    }

    companion object {

        fun textCell(
            content: String,
            weight: FontWeight,
            align: ParameterItemAlign,
        ): ParameterCell {
            return ParameterValueCell(
                ParameterItem(
                    "text",
                    ParameterType.LABEL,
                    null,
                    ParameterItemProperties(
                        CellSize.defaultSize,
                        weight,
                        align,
                        content
                    ),
                    null
                )
            )
        }

        /**
         * The size is passed through as given, while textCell always uses CellSize.defaultSize.
         */
        fun imageCell(url: String, size: CellSize): ParameterCell {
            return ParameterValueCell(
                ParameterItem(
                    "image",
                    ParameterType.PICTURE,
                    null,
                    ParameterItemProperties(
                        size,
                        FontWeight.defaultWeight,
                        ParameterItemAlign.Center,
                        url
                    ),
                    null
                )
            )
        }
    }
}
