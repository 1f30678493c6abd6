/*
 * Holds an urgency flag and label, either of which may be absent, for JSON and Android Parcels. In
 * a Parcel, the nullable Boolean is encoded with a leading presence int before the label.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModelClassifiedUrgent(
    val display: Boolean?,
    val label: String?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedUrgent> = ModelClassifiedUrgentCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // 0 marks a missing value, otherwise 1 is followed by the value itself
            val oldDisplay = this@ModelClassifiedUrgent.display
            writeInt(if (oldDisplay == null) 0 else 1)
            if (oldDisplay != null) {
                // The value is stored as 1 for true and 0 for false, so false writes 1 then 0,
                // while null writes only 0.
                writeInt(if (oldDisplay) 1 else 0)
            }
            writeString(label)
        }
    }

    private class ModelClassifiedUrgentCreator : Parcelable.Creator<ModelClassifiedUrgent> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedUrgent {
            return parcel.run {
                // The presence int must be read first. Only a nonzero flag consumes a second int,
                // and any nonzero value there reads as true, which keeps readString aligned with
                // the label.
                val flag = readInt()
                ModelClassifiedUrgent(
                        display = if (flag == 0) null else readInt() != 0,
                        label = readString()
                )
            }
        }

        override fun newArray(size: Int): Array<ModelClassifiedUrgent?> = arrayOfNulls(size)
    }
}
