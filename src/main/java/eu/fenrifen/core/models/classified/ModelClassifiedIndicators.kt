/*
 * Holds three nullable counters that default to 0, read from JSON through Moshi and passed between
 * Android components as a Parcel. writeToParcel and CREATOR.createFromParcel must agree on layout:
 * for each counter, in declaration order, a presence int of 0 or 1, followed by the value only
 * when it is 1.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedIndicators(
        val viewCount: Int? = 0,
        val clickPhoneCount: Int? = 0,
        val messageCount: Int? = 0
) : Parcelable {

    // Each nullable value is written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (viewCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(viewCount)
        }
        if (clickPhoneCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(clickPhoneCount)
        }
        if (messageCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messageCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelClassifiedIndicators> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedIndicators {
            // Reads happen in argument order, matching the write order. For example, a null
            // viewCount with counts 3 and 4 is written as 0,1,3,1,4 and read back as null, 3, 4.
            // Within each argument the flag is read before its value.
            return ModelClassifiedIndicators(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        /**
         * Array slots start as null and are filled in by the Parcel machinery.
         */
        override fun newArray(size: Int): Array<ModelClassifiedIndicators?> {
            return arrayOfNulls(size)
        }
    }

}
