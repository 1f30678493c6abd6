/*
 * Two-value display mode that travels through a Parcel as its enum name string.
 */
package comparator.state

enum class DisplayMode : android.os.Parcelable {
    Embedded,
    Fullscreen;

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<DisplayMode> = object : android.os.Parcelable.Creator<DisplayMode> {
            override fun createFromParcel(src: android.os.Parcel): DisplayMode {
                // Decodes the name written by writeToParcel, so "Fullscreen" yields Fullscreen; a
                // null or unknown string throws.
                return DisplayMode.valueOf(src.readString()!!)
            }

            override fun newArray(size: Int): Array<DisplayMode?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(name)
    }
}
