/*
 * Holds one selectable choice with a display title, a value and an optional code. It exposes that
 * choice through SelectableValue and carries it across Android parcels and Moshi JSON. The nested
 * Adapter converts from and to ModelPropertyValueJSON, so Moshi reads the wire shape and this
 * class sees only the merged fields.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import app.classified.category.SelectableValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ModelPropertyValue(
    val title: String,
    val value: String,
    private val jsonCode: String?,
) : SelectableValue, Parcelable {
    companion object CREATOR : Parcelable.Creator<ModelPropertyValue> {
        /**
         * Reads in the order writeToParcel writes: title, value, then the nullable code; a null
         * title or value throws at !!.
         */
        override fun createFromParcel(parcel: Parcel): ModelPropertyValue {
            return ModelPropertyValue(parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<ModelPropertyValue?> {
            return arrayOfNulls(size)
        }
    }

    override val text: String
        get() {
        return this.title
    }

    /**
     * The key and the label are both the value, not the title. The key is the code that a form
     * or a filter sends for this value.
     */
    val key: String
        get() {
        return this.value
    }

    override val code: String
        get() = key

    override val label: String
        get() {
        return this.value
    }

    /**
     * Equality and hash use only value, so two instances with different titles but the same value
     * are equal and collapse in sets or maps.
     */
    override fun equals(o: Any?): Boolean {
        if (o is ModelPropertyValue) {
            return this.value == o.value
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.title)
        parcel.writeString(this.value)
        parcel.writeString(this.jsonCode)
    }

    /**
     * Marshalling JSON to/from [ModelPropertyValueJSON] and
     * [ModelPropertyValue] objects.
     */
    class Adapter {
        @FromJson
        fun fromJson(modelJson: ModelPropertyValueJSON): ModelPropertyValue {

            // A missing value becomes an empty string, and code wins over country_code: code null
            // with country_code X gives jsonCode X, and both null gives an empty string.
            return ModelPropertyValue(
                modelJson.title,
                modelJson.value ?: "",
                modelJson.code ?: (modelJson.countryCode ?: ""))
        }

        @ToJson
        fun toJson(model: ModelPropertyValue): ModelPropertyValueJSON {

            // The single jsonCode is written to both code and country_code, so a value read from
            // country_code comes back with both keys set.
            return ModelPropertyValueJSON(model.title,
                model.value,
                model.jsonCode,
                model.jsonCode)
        }
    }
}
