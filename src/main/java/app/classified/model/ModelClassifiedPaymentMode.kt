package app.classified.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Contain detail of a mode of payment to pay a classified
 * @param id id of the payment mode
 * @param label the exact label of the payment mode, for example "***** 0468" if the payment mode is a bank card
 */
@SuppressLint("ParcelCreator")
data class ModelClassifiedPaymentMode(
    val id: Int,
    val label: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The id is written before the label, matching the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(label)
    }

    companion object CREATOR : Parcelable.Creator<ModelClassifiedPaymentMode> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedPaymentMode {
            // The !! throws a NullPointerException if the label was stored as null.
            return ModelClassifiedPaymentMode(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ModelClassifiedPaymentMode?> {
            return arrayOfNulls(size)
        }
    }
}
