/*
 * Holds a credit entry with an id, a price and a label, parceled in a fixed three-field order. The
 * nested Moshi adapter converts it to and from JSON through an OptionCreditDto, and its fromJson
 * yields null rather than a partial object whenever a DTO field is missing.
 */
package eu.fenrifen.core.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

data class ModelOptionCredit(
    val id: Int,
    val price: Double,
    val label: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(price)
        parcel.writeString(label)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelOptionCredit) return false

        if (this.id != other.id) return false
        // compareTo instead of == makes NaN equal to NaN and 0.0 different from -0.0, which keeps
        // equals consistent with the Double.hashCode used below.
        if (this.price.compareTo(other.price) != 0) return false
        if (this.label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        return (id * 31 + price.hashCode()) * 31 + label.hashCode()
    }

    override fun toString(): String {
        return "ModelOptionCredit(id=$id, price=$price, label=$label)"
    }

    /**
     * Static creator instance. For [ModelOptionCredit] Parcelable generation.
     */
    companion object CREATOR : Parcelable.Creator<ModelOptionCredit> {
        /**
         * Reads in writeToParcel's order; label is written from a non-null property, so the
         * assertion holds for parcels this class produced.
         */
        override fun createFromParcel(parcel: Parcel): ModelOptionCredit {
            return ModelOptionCredit(
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ModelOptionCredit?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * JSON type adapter for the [ModelOptionCredit] class.
     */
    internal class Adapter {

        /**
         * Deserializes a [ModelOptionCredit] class instance from a JSON object.
         */
        @FromJson
        fun fromJson(dto: OptionCreditDto): ModelOptionCredit? {
            // All three DTO fields are required; if any one is null, the whole credit becomes null
            // instead of failing the parse.
            if (dto.id == null || dto.price == null ||
                dto.label == null
            ) {
                return null
            }

            return ModelOptionCredit(
                dto.id,
                dto.price,
                dto.label,
            )
        }

        /**
         * Serializes an [ModelOptionCredit] class instance as a JSON object.
         */
        @ToJson
        fun toJson(value: ModelOptionCredit): OptionCreditDto {
            return OptionCreditDto(
                value.id,
                value.price,
                value.label,
            )
        }
    }
}
