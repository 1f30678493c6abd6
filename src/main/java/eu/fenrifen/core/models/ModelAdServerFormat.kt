/*
 * Holds an ad unit id, optional format sizes, an optional string-to-string map and optional starts
 * and step numbers, and can be carried in a Parcel or converted from and to JSON through the
 * nested JsonModel. The Adapter class links the two forms: Moshi parses a JsonModel with its own
 * adapter, then Adapter.fromJson turns it into this class, or into null when "code" is missing.
 * The parcel constructor must read the fields in exactly the order and format that writeToParcel
 * writes them.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

class ModelAdServerFormat(
        val adUnitId: String,
        val adFormatSizes: String?,
        val customTarget: Map<String, String>?,
        val starts: Int?,
        val step: Int?
): Parcelable {

    /**
     * Each nullable map or Int is preceded by a 0 or 1 presence flag, and a map also stores its
     * size before its key and value pairs, so the map {"a" to "b"} is written as 1, 1, "a", "b".
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.run {
                if(readInt() == 0) null
                else  {
                    val size = readInt()
                    val result = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        result[readString()] = readString()
                    }
                    result as Map<String, String>
                }
            },
            parcel.run {
                if(readInt() == 0) null
                else readInt()
            },
            parcel.run {
                if(readInt() == 0) null
                else readInt()
            })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adUnitId)
        parcel.writeString(adFormatSizes)
        if(null == customTarget) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(customTarget.size)
            customTarget.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
        if(null == starts) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(starts)
        }
        if(null == step) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(step)
        }
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<ModelAdServerFormat> {
        override fun createFromParcel(parcel: Parcel): ModelAdServerFormat {
            return ModelAdServerFormat(parcel)
        }

        override fun newArray(size: Int): Array<ModelAdServerFormat?> {
            return arrayOfNulls(size)
        }
    }

    @JsonClass(generateAdapter = true)
    class JsonModel(
            @Json(name = "code")
            val adUnitId: String?,
            @Json(name = "formatSizes")
            val adFormatSizes: String?,
            @Json(name = "adserverSasTarget")
            val customTarget: Map<String, String>?,
            val starts: Int?,
            val step: Int?
    )

    class Adapter {
        @FromJson
        fun fromJson(json: JsonModel): ModelAdServerFormat? {
            return json.adUnitId?.let {
                ModelAdServerFormat(it, json.adFormatSizes, json.customTarget, json.starts, json.step)
            }
        }

        @ToJson
        fun toJson(value: ModelAdServerFormat): JsonModel {
            return JsonModel(value.adUnitId, value.adFormatSizes, value.customTarget, value.starts, value.step)
        }
    }
}
