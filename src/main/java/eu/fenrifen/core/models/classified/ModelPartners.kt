/*
 * Holds an optional funding partner and an optional insurance partner, read from JSON by the
 * generated Moshi adapter and passed between Android components as a Parcelable. In the parcel,
 * each field is a presence flag followed by its own parcel data when set, and the creator reads
 * them back in the same order.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelPartners(
    @Json(name = "funding") val funding: ModelPartnerType?,
    @Json(name = "insurance") val insurance: ModelPartnerType?,
) : Parcelable {

    /**
     * Writes funding and then insurance. Each one gets 0 when null, or 1 followed by its
     * ModelPartnerType data, so createFromParcel must read the same flag-then-data pairs in this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (funding == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            funding.writeToParcel(parcel, flags)
        }
        if (insurance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            insurance.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin turns this companion named CREATOR into the static CREATOR field that Android looks
     * up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ModelPartners> {
        override fun createFromParcel(parcel: Parcel): ModelPartners {
            // Arguments are evaluated left to right, so funding's flag and data are read before
            // insurance's. Both conditions treat any nonzero flag as present.
            return ModelPartners(
                if (parcel.readInt() == 0) null else ModelPartnerType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) ModelPartnerType.CREATOR.createFromParcel(parcel) else null,
            )
        }

        override fun newArray(size: Int): Array<ModelPartners?> {
            return arrayOfNulls(size)
        }
    }
}
