/*
 * Holds one partner entry of a classified: a feature name, a link label and a URL string. Moshi
 * fills it from JSON, and Android components pass it between each other as a Parcelable. All three
 * fields are nullable strings, written to and read from the parcel in the same order.
 */
package eu.fenrifen.core.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Model for the partners. */
@JsonClass(generateAdapter = true)
class ModelPartnerType(
    @Json(name = "feature_name")
    val featureName: String?,

    @Json(name = "name_link")
    val nameLink: String?,

    @Json(name = "url")
    val urlLink: String?,
): Parcelable {
    /**
     * The order must match writeToParcel. readString returns null for a string that was written as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(featureName)
        parcel.writeString(nameLink)
        parcel.writeString(urlLink)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ModelPartnerType> {
        override fun createFromParcel(parcel: Parcel): ModelPartnerType {
            return ModelPartnerType(parcel)
        }

        override fun newArray(size: Int): Array<ModelPartnerType?> {
            return arrayOfNulls(size)
        }
    }
}
