package app.classified.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Contain the detail of a specific item of an order for a classified
 * @param label : the title of the item
 * @param price : the actual value of the item
 * @param priceLabel : a string describing the price
 * @param hide : flag to hide the whole item from the checkout detail
 */
@SuppressLint("ParcelCreator")
data class ModelClassifiedOrderItem(
    val label: String,
    val price: Float,
    val priceLabel: String,
    val hide: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ModelClassifiedOrderItem(label=$label, price=$price, priceLabel=$priceLabel, hide=$hide)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeFloat(price)
        dest.writeString(priceLabel)
        // hide is stored as the int 1 or 0. On reading, any non-zero value becomes true.
        dest.writeInt(if (hide) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ModelClassifiedOrderItem> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedOrderItem {
            // Fields are read in write order: label, price, priceLabel, hide. The !! calls throw
            // if either string comes back null.
            return ModelClassifiedOrderItem(
                parcel.readString()!!, parcel.readFloat(),
                parcel.readString()!!, parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ModelClassifiedOrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
