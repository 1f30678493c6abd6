/*
 * Defines three ad categories as a Parcelable enum. Each value is written to a Parcel as its
 * constant name and rebuilt with valueOf, so renaming a constant breaks reading parcels written
 * under the old name.
 */
package eu.fenrifen.features.advertisement.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
enum class AdCategory : Parcelable {

    All,
    Preview,
    MyAds;

    private class CreatorImpl : Parcelable.Creator<AdCategory> {
        override fun createFromParcel(parcel: Parcel): AdCategory {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AdCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdCategory> = CreatorImpl()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
