/*
 * Carries a button's text and optional color resource ids, and can be written to a Parcel. Each
 * nullable Int is written as a presence flag (0 for null, 1 otherwise) followed by the value only
 * when present. createFromParcel must read fields in the same order. For example, text "OK",
 * backgroundColor null and pressedColor 5 write "OK", 0, 1, 5.
 */
package button

import android.os.Parcel
import android.os.Parcelable

data class ButtonComponentUiModel(

        val text: String?,

        /**
         * Background color resource id, or null when not set.
         */
        val backgroundColor: Int?,

        /**
         * Pressed color resource id, or null when not set.
         */
        val pressedColor: Int?
) : Parcelable {

    /**
     * 0 declares that no file descriptors are contained.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(text)
        if (backgroundColor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(backgroundColor)
        }

        if (pressedColor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(pressedColor)
        }
    }

    override fun toString() =
            "MBDButtonComponentUIModel(" +
                    "text=$text, " +
                    "backgroundColor=$backgroundColor," +
                    " pressedColor=$pressedColor" +
                    ")"

    companion object {
        fun createEmpty() = ButtonComponentUiModel(
                text = null,
                backgroundColor = null,
                pressedColor = null)

        @JvmField
        val CREATOR: Parcelable.Creator<ButtonComponentUiModel> = object : Parcelable.Creator<ButtonComponentUiModel> {
            // Argument evaluation is left to right, so the reads follow writeToParcel's order:
            // text, then flag and optional value for backgroundColor, then the same for
            // pressedColor.
            override fun createFromParcel(parcel: Parcel) = ButtonComponentUiModel(
                    text = parcel.readString(),
                    backgroundColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                    pressedColor = if (parcel.readInt() == 0) null else parcel.readInt())

            override fun newArray(size: Int): Array<ButtonComponentUiModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
