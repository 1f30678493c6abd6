package app.insertion.state

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

/**
 * Each subclass supplies its own CREATOR, and each createFromParcel must read exactly what the
 * matching writeToParcel wrote.
 */
sealed class ProgressState : Parcelable {
    class Progress(val progress: Float) : ProgressState() {
        companion object CREATOR : Parcelable.Creator<Progress>{
            override fun createFromParcel(parcel: Parcel): Progress {
                // Reads the single float written in writeToParcel. Both sides must change
                // together.
                return Progress(parcel.readFloat())
            }

            override fun newArray(size: Int): Array<Progress?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(progress)
        }
    }

    object Completed : ProgressState() {
        @JvmField
        val CREATOR: Creator<Completed> = CompletedCreator()

        private class CompletedCreator : Creator<Completed> {
            override fun createFromParcel(parcel: Parcel): Completed {
                // The value is ignored, but it must be read so the parcel position stays in step
                // with the int that writeToParcel wrote.
                parcel.readInt() // Read the dummy int
                // Returning the singleton keeps === and when checks working after unparcelling.
                return Completed// You can directly return 'Completed' here as it's a singleton
            }

            override fun newArray(size: Int): Array<Completed?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This pairs with the readInt in CompletedCreator. Removing one without the other
            // misaligns any data that follows in the parcel.
            parcel.writeInt(1) // Just write a dummy int value for the Completed object
        }
    }

    object Cancelled : ProgressState() {
        @JvmField
        val CREATOR: Creator<Cancelled> = CancelledCreator()

        private class CancelledCreator : Creator<Cancelled> {
            override fun createFromParcel(parcel: Parcel): Cancelled {
                parcel.readInt() // Read the dummy int
                return Cancelled// You can directly return 'Cancelled' here as it's a singleton
            }

            override fun newArray(size: Int): Array<Cancelled?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This pairs with the readInt in CancelledCreator. Both must stay in sync.
            parcel.writeInt(1) // Just write a dummy int value for the Cancelled object
        }
    }


}
