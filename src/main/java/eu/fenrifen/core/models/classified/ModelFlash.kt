/*
 * Holds the flash-sale figures of a classified. Moshi reads them from JSON, and Android components
 * pass them between each other as a Parcelable. The end date arrives as a string and is parsed
 * into a Date once, at construction. Parcelling carries only the four constructor values, so
 * writeToParcel and the parcel constructor must keep the same field order.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import app.util.DateUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
class ModelFlash(
    @Json(name = "end_date")
    val endDateString: String?,

    @Json(name = "flash_price")
    val flashPrice: Float?,

    @Json(name = "flash_percent")
    val flashPercentage: Float?,

    @Json(name = "average_price")
    val averagePrice: Float?
): Parcelable {
    /**
     * A null string is passed to the parser as an empty string. The JSON adapter may overwrite
     * this value after construction when the JSON has an "endDate" key.
     */
    var endDate: Date? = DateUtils.parseIsoDate(endDateString ?: "")

    /**
     * Reads in the order writeToParcel writes. Each Float is preceded by an int flag, where 0
     * means null. endDate is not in the parcel; it is parsed again from the string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(endDateString)
        if (flashPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(flashPrice)
        }
        if (flashPercentage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(flashPercentage)
        }
        if (averagePrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(averagePrice)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ModelFlash> {
        override fun createFromParcel(parcel: Parcel): ModelFlash {
            return ModelFlash(parcel)
        }

        override fun newArray(size: Int): Array<ModelFlash?> {
            return arrayOfNulls(size)
        }
    }
}
