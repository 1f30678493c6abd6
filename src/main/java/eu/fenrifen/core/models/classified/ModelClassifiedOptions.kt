/*
 * Holds display options for a classified, made up of an icon, a color and three optional strings,
 * and implements Parcelable by hand; the annotation lets Moshi map it to and from JSON.
 * writeToParcel and createFromParcel must agree on order. For each enum there is an int presence
 * flag, followed by the enum name when the flag is 1, and then come the three strings.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * [ModelClassifiedOptions] model class.
 */
@JsonClass(generateAdapter = true)
class ModelClassifiedOptions(
    val picto: FrontOfficeOptionsIcon?,
    val color: FrontOfficeColor?,
    val description: String?,
    val statusOption: String?,
    val label: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelClassifiedOptions> {
            // When the flag is 0, null is returned without reading a string. valueOf throws if the
            // stored name matches no constant.
            override fun createFromParcel(parcel: Parcel) = ModelClassifiedOptions(
                if (parcel.readInt() == 0) null else FrontOfficeOptionsIcon.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else FrontOfficeColor.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ModelClassifiedOptions?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // also returns its receiver, so the elvis branch writes flag 0 only when picto is null.
        // For example, a null picto with a set color writes 0, 1, the color name, and then the
        // strings.
        picto?.also {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        color?.also {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(description)
        parcel.writeString(statusOption)
        parcel.writeString(label)
    }
}
