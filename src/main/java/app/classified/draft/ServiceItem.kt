/*
 * Represents a service with an id and a title. It is offered as a selectable value whose text is
 * the title, and it can be passed between Android components as a Parcelable.
 */
package app.classified.draft

import android.os.Parcel
import android.os.Parcelable
import app.classified.category.SelectableValue

class ServiceItem(
    val id: Int,
    val title: String
) :  SelectableValue, Parcelable {
    override val label: String? = null

    override val code: String? = null

    override val text: String
        get() = title

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the id and then the title, and createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceItem> {
            override fun createFromParcel(parcel: Parcel): ServiceItem {
                return ServiceItem(
                    parcel.readInt(),
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ServiceItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
