package app.classified.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Contain info about the payment mode to pay a classified
 * @param bankTransfer bank transfer as a payment mode, null if unavailable
 * @param bankCard bank card as a payment mode, null if unavailable
 * @see ModelClassifiedPaymentMode
 */
@SuppressLint("ParcelCreator")
data class ModelClassifiedPaymentModes(
    val bankTransfer: ModelClassifiedPaymentMode?,
    val bankCard: ModelClassifiedPaymentMode?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable mode is preceded by a presence flag. A 0 means null and nothing follows; a 1
     * is followed by that mode's own fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (bankTransfer == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            bankTransfer.writeToParcel(dest, flags)
        }

        if (bankCard == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            bankCard.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModelClassifiedPaymentModes> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedPaymentModes {
            // Arguments are evaluated left to right, so the bankTransfer flag is read first. Both
            // checks treat any non-zero flag as present, even though the two conditions are
            // written differently.
            return ModelClassifiedPaymentModes(
                if (parcel.readInt() == 0) null else ModelClassifiedPaymentMode.createFromParcel(parcel),
                if (parcel.readInt() != 0) ModelClassifiedPaymentMode.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ModelClassifiedPaymentModes?> {
            return arrayOfNulls(size)
        }
    }
}
