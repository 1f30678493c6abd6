/*
 * Describes how the loading view looks and carries that description through a Bundle as a
 * Parcelable; the factory methods give three preset combinations.
 */
package app.loading

import android.os.Parcel
import android.os.Parcelable
import resources.ColorRes

/**
 * backgroundColor is a color resource id, resolved with ContextCompat.getColor when applied;
 * backgroundAlpha is set on the whole root view, so it also fades the message and the progress
 * bar.
 */
class LoadingStyle(
    val backgroundColor: Int,
    val backgroundAlpha: Float,
    val message: String?,
    val showProgressBar: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the read order in createFromParcel; the Boolean travels as 1 or
     * 0, and any nonzero int reads back as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(backgroundColor)
        dest.writeFloat(backgroundAlpha)
        dest.writeString(message)
        dest.writeInt(if (showProgressBar) 1 else 0)
    }

    companion object Factory {

        fun createDefault() = LoadingStyle(
            backgroundColor = ColorRes.DARK,
            backgroundAlpha = 0.5f,
            null,
            showProgressBar = false
        )

        fun createWithMessage(message: String) = LoadingStyle(
            backgroundColor = ColorRes.LIGHT,
            backgroundAlpha = 0.5f,
            message,
            showProgressBar = false
        )

        fun createProgressOnly() = LoadingStyle(
            backgroundColor = ColorRes.LIGHT,
            backgroundAlpha = 0.5f,
            message = null,
            showProgressBar = true
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoadingStyle> {
            override fun createFromParcel(parcel: Parcel): LoadingStyle {
                return LoadingStyle(
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LoadingStyle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
