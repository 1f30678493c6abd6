/*
 * Wraps a ModelPubParams so it can be parsed from JSON under "params" and passed through a Parcel;
 * it writes no data of its own and hands the parcel entirely to the wrapped params, so its parcel
 * layout is the same as that of ModelPubParams.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAdParams(val params: ModelPubParams) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        params.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAdParams> = object : Parcelable.Creator<ModelAdParams> {
            override fun createFromParcel(parcel: Parcel): ModelAdParams {
                return ModelAdParams(ModelPubParams.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ModelAdParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
