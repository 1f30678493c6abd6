/*
 * Describes one toggleable feature by code, description and default state, and writes it to and
 * reads it back from an Android Parcel.
 */
package app.feature

import android.os.Parcel
import android.os.Parcelable

data class ConfiguratorFeature(
    val code: String,
    val description: String,
    val defaultSelected: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The Boolean goes into the parcel as an int, 1 for true and 0 for false, and createFromParcel
     * must read the fields in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(description)
        parcel.writeInt(if (defaultSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ConfiguratorFeature> {
        override fun createFromParcel(parcel: Parcel): ConfiguratorFeature {
            // Any nonzero int reads back as true, and a null string fails the non-null assertion.
            return ConfiguratorFeature(
                code = parcel.readString()!!,
                description = parcel.readString()!!,
                defaultSelected = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ConfiguratorFeature?> = arrayOfNulls(size)
    }
}
