/*
 * Models a transporter choice as none, any, or one int id, each able to pass through a Parcel. The
 * two objects write a marker int, then read and discard it and return the singleton, so identity
 * survives unparcelling. SpecificOption writes and reads its id. When written with
 * writeParcelable, the subclass to rebuild comes from the class stored in the Parcel.
 */
package transporter

import android.os.Parcel
import android.os.Parcelable

sealed class TransporterOption : Parcelable {
    object NoneOption : TransporterOption() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NoneOption> {
            override fun createFromParcel(parcel: Parcel): NoneOption {
                // This read keeps the Parcel position in step with the int that writeToParcel
                // wrote.
                parcel.readInt()
                return NoneOption
            }

            override fun newArray(size: Int): Array<NoneOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    object AnyOption : TransporterOption() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AnyOption> {
            override fun createFromParcel(parcel: Parcel): AnyOption {
                parcel.readInt()
                return AnyOption
            }

            override fun newArray(size: Int): Array<AnyOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SpecificOption(private val transporterId: Int) : TransporterOption() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(transporterId)
        }

        /**
         * Naming the companion CREATOR makes it visible from Java as the static CREATOR field that
         * Parcelable lookup requires.
         */
        companion object CREATOR : Parcelable.Creator<SpecificOption> {
            override fun createFromParcel(parcel: Parcel): SpecificOption {
                return SpecificOption(parcel.readInt())
            }

            override fun newArray(size: Int): Array<SpecificOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
