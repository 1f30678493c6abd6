/*
 * ModelRental holds a classified's optional rental prices per hour, day, week, month and hectare,
 * plus a type string, a caution cost and a URL. It is read from JSON under the snake_case keys in
 * the @Json annotations and passed between Android components as a Parcelable. formatPrice shows
 * only one price, the first one in a fixed order of units that is neither null nor zero.
 * writeToParcel and RentalCreator must write and read the fields in the same order, because the
 * parcel carries no field names.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import keyed.codes.CodeKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.util.CurrencyFormats
import app.core.ServiceLocator
import app.catalog.LabelProvider
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelRental(
    @Json(name = "price_per_hour") val perHour: Double?,
    @Json(name = "price_per_day") val perDay: Double?,
    @Json(name = "price_per_week") val perWeek: Double?,
    @Json(name = "price_per_month") val perMonth: Double?,
    @Json(name = "price_per_hectare")val perHectare: Double?,
    @Json(name = "type")val type: String?,
    @Json(name = "caution_cost")val cautionCost: Double?,
    @Json(name = "url") val url: URL?
) : Parcelable {
    /**
     * Tries day, hour, hectare, week, then month, and returns the first price that is present and
     * non-zero, formatted with the shared currency format and followed by that unit's label. For
     * example, with perDay = 0.0 and perHour = 12.5 it returns the formatted 12.5 plus the
     * per-hour label. It returns null when all five are null or zero. The default repository comes
     * from ServiceLocator on each call that omits the argument, so callers can pass their own
     * provider.
     */
    fun formatPrice(
        translationRepo: LabelProvider = ServiceLocator.repos.translationRepo
    ): String? {

        perDay?.let {
            // A zero price counts as absent, so the check falls through to the next unit instead
            // of showing a zero price.
            if (it != 0.0) {
                return String.format(
                    "%s %s", CurrencyFormats.currencyFormat
                        .format(it),
                    translationRepo.getLabel(CodeKey.PER_DAY.key))
            }
        }
        perHour?.let {
            if (it != 0.0) {
                return String.format(
                    "%s %s", CurrencyFormats.currencyFormat.format(it),
                    translationRepo.getLabel(CodeKey.PER_HOUR.key))
            }
        }
        perHectare?.let {
            if (it != 0.0) {
                return String.format(
                    "%s %s", CurrencyFormats.currencyFormat.format(it),
                    translationRepo.getLabel(CodeKey.PER_HECTARE.key))
            }
        }
        perWeek?.let {
            if (it != 0.0) {
                return String.format(
                    "%s %s", CurrencyFormats.currencyFormat.format(it),
                    translationRepo.getLabel(CodeKey.PER_WEEK.key))
            }
        }
        perMonth?.let {
            if (it != 0.0) {
                return String.format(
                    "%s %s", CurrencyFormats.currencyFormat.format(it),
                    translationRepo.getLabel(CodeKey.PER_MONTH.key))
            }
        }
        return null
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Parcel has no nullable double, so each Double? is written as an int flag (0 for null, 1 for
     * present), followed by the value only when it is present. Changing this order without
     * changing createFromParcel to match would misread every later field.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        if (perHour == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(perHour)
        }
        if (perDay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(perDay)
        }
        if (perWeek == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(perWeek)
        }
        if (perMonth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(perMonth)
        }
        if (perHectare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(perHectare)
        }
        // Parcel.writeString accepts null. The URL goes through writeSerializable, since
        // java.net.URL is Serializable.
        parcel.writeString(type)
        if (cautionCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(cautionCost)
        }
        parcel.writeSerializable(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelRental> = RentalCreator()
    }

    private class RentalCreator : Parcelable.Creator<ModelRental> {
        /**
         * Kotlin evaluates arguments left to right, so each flag int is read just before its
         * double, mirroring writeToParcel. The arguments follow the constructor order, which is
         * also the write order.
         */
        override fun createFromParcel(parcel: Parcel) =
            ModelRental(
                if (parcel.readInt() == 0) null
                else parcel.readDouble(),
                if (parcel.readInt() == 0) null
                else parcel.readDouble(),
                if (parcel.readInt() == 0) null
                else parcel.readDouble(),
                if (parcel.readInt() == 0) null
                else parcel.readDouble(),
                if (parcel.readInt() == 0) null
                else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readDouble(),
                parcel.readSerializable() as URL?
            )

        override fun newArray(size: Int): Array<ModelRental?> =
            arrayOfNulls(size)
    }
}
