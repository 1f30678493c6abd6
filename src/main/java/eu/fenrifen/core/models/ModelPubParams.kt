/*
 * Wraps one optional ModelAdServerFormatsHolder and writes it into Android parcels behind a
 * presence flag; JSON goes through ModelPubParamsJsonAdapter.
 */
package eu.fenrifen.core.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelPubParams(
    val adserverFormats: ModelAdServerFormatsHolder?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ModelPubParams> {
        override fun createFromParcel(parcel: Parcel): ModelPubParams {
            // A leading 0 means null; any other int means the holder follows and is read with its
            // parcelize creator.
            return ModelPubParams(
                if (parcel.readInt() == 0) null else
                    parcelableCreator<ModelAdServerFormatsHolder>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ModelPubParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 0 or 1 before the holder so createFromParcel knows whether to read it; both sides
        // must keep this order.
        if (this.adserverFormats == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.adserverFormats.writeToParcel(parcel, flags)
        }
    }
}
