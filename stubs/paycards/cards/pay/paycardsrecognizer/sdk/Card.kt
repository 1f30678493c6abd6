// Stand-in for the PayCards camera card scanner (cards.pay.paycardsrecognizer.sdk), which no registry here
// serves and which needs a camera: the card it would return.
package cards.pay.paycardsrecognizer.sdk

import android.os.Parcel
import android.os.Parcelable

class Card(
    val cardNumber: String,
    val cardHolderName: String?,
    /** "MM/yy", or null when not read. */
    val expirationDate: String?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardNumber)
        dest.writeString(cardHolderName)
        dest.writeString(expirationDate)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Card> {
            override fun createFromParcel(source: Parcel) =
                Card(source.readString()!!, source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Card>(size)
        }
    }
}
