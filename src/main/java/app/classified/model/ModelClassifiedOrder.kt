package app.classified.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Contain detail of an order for a specific classified
 * @param orderId id of the order
 * @param taxRateLabel the tax rate expressed as a string
 * @param items list containing the order items
 * @see ModelClassifiedOrderItem
 */
@SuppressLint("ParcelCreator")
data class ModelClassifiedOrder(
    val orderId: Int,
    val taxRateLabel: String,
    val items: List<ModelClassifiedOrderItem>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(orderId)
        dest.writeString(taxRateLabel)
        // The item count is written before the items so that createFromParcel knows how many to
        // read back. Each item is written inline into the same parcel.
        dest.writeInt(items.size)
        items.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModelClassifiedOrder> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedOrder {
            // The read order must mirror writeToParcel exactly: id, tax label, count, then the
            // items.
            val orderId = parcel.readInt()
            val taxRate = parcel.readString()!!
            val itemsSize = parcel.readInt()
            val items = ArrayList<ModelClassifiedOrderItem>(itemsSize)
            repeat(itemsSize) {
                // Each item is read in place from the shared parcel. This works only if the item
                // reads exactly the fields it wrote.
                val item = ModelClassifiedOrderItem.CREATOR.createFromParcel(parcel)
                items.add(item)
            }
            return ModelClassifiedOrder(orderId, taxRate, items)
        }

        override fun newArray(size: Int): Array<ModelClassifiedOrder?> {
            return arrayOfNulls(size)
        }
    }
}
