/*
 * Parcelable sealed state for whether an item is in the comparator: NotAdded is a singleton with
 * no data, and Added carries a boolean flag. Each variant writes exactly one int to the parcel,
 * and its own CREATOR must read that int back so the parcel stays aligned for whatever is read
 * next.
 */
package comparator.state

import android.os.Parcel
import android.os.Parcelable

sealed class ComparatorState : Parcelable {
    object NotAdded : ComparatorState() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ComparatorState.NotAdded> {
            override fun createFromParcel(src: Parcel): NotAdded {
                // Reads and discards the marker int written by writeToParcel to keep the parcel
                // position in step, then returns the singleton.
                return src.readInt().let { NotAdded }
            }

            override fun newArray(size: Int): Array<NotAdded?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class Added(val isAddedToComparator: Boolean) : ComparatorState() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ComparatorState.Added> {
                override fun createFromParcel(src: Parcel): Added {
                    // Any nonzero int maps to true, so a written 1 comes back as true and a
                    // written 0 as false.
                    return Added(src.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Added?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isAddedToComparator) 1 else 0)
        }
    }
}
