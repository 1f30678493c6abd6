/*
 * Styling for a parameter cell: size, weight, alignment, content, color, an optional asterisk and
 * an optional local resource, parceled field by field. Enums travel by name, and nullable parts
 * travel behind a 0/1 flag. writeToParcel and CREATOR must keep the same field order. withColor
 * changes only the color.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class ParameterItemProperties(
    val size: CellSize,
    val weight: FontWeight,
    val align: ParameterItemAlign,
    val content: String?,
    val color: Int = -12232598,
    val asterisk: ParameterItemPropertyAsterisk? = null,
    val localResource: Int? = null
) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Size is nested as a parcelable and read back with this class's class loader; the !!
        // throws if it comes back null.
        dest.writeParcelable(size, flags)
        dest.writeString(weight.name)
        dest.writeString(align.name)
        // Content may be null; writeString and readString carry the null through without a
        // separate flag.
        dest.writeString(content)
        dest.writeInt(color)
        if (asterisk == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            asterisk.writeToParcel(dest, flags)
        }
        // The flag keeps a missing resource apart from a resource value of 0.
        if (localResource == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(localResource)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<ParameterItemProperties> = object : Creator<ParameterItemProperties> {
            override fun createFromParcel(parcel: Parcel): ParameterItemProperties =
                ParameterItemProperties(
                    parcel.readParcelable(ParameterItemProperties::class.java.classLoader)!!,
                    FontWeight.valueOf(parcel.readString()!!),
                    ParameterItemAlign.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else ParameterItemPropertyAsterisk.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

            override fun newArray(size: Int): Array<ParameterItemProperties?> = arrayOfNulls(size)
        }
    }

    /**
     * copy returns a new instance, so the original keeps its color.
     */
    fun withColor(newColor: Int): ParameterItemProperties = copy(color = newColor)
}
