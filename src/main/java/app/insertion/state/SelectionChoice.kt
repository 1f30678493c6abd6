/*
 * A sealed parcelable type whose Empty case carries no data but still writes a single int.
 */
package app.insertion.state

import android.os.Parcel
import android.os.Parcelable

sealed class SelectionChoice : Parcelable {
	object Empty : SelectionChoice() {
		@JvmField
		val CREATOR: Parcelable.Creator<Empty> = object : Parcelable.Creator<Empty> {
			override fun createFromParcel(p: Parcel): Empty {
				// The discarded int matches the one writeToParcel emits, which keeps the parcel
				// position aligned for whatever is read next.
				p.readInt()
				return Empty
			}

			override fun newArray(size: Int): Array<Empty?> {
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
}
