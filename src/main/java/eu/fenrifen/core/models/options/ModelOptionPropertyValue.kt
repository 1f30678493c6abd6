/*
 * Holds one selectable value of an option property, made of an id, a value and a title, and
 * exposes it as both SelectableItem and SelectableValue. Equality uses all three fields.
 * Parcelling writes them in a fixed order that the private creator reads back.
 */
package eu.fenrifen.core.models.options

import android.os.Parcel
import android.os.Parcelable
import app.classified.category.SelectableValue
import app.classified.price.SelectableItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionPropertyValue(
    val id: Int,
    val value: String?,
    val title: String?,
) : SelectableItem, SelectableValue, Parcelable {
    override val itemId: Int
        get() = id

    override val code: String?
        get() = value

    override val text: String?
        get() = title

    /**
     * label reads code, which returns value, so label and code always give the same text.
     */
    override val label: String?
        get() = code

    override fun equals(other: Any?) =
        other is ModelOptionPropertyValue && id == other.id && value == other.value && title == other.title

    /**
     * Equality compares id, value and title. The hash uses id plus the hashes of value and title,
     * joined as text. For example, id 5 with value and title null hashes the string "5 0 0".
     */
    override fun hashCode(): Int = "$id ${value?.hashCode() ?: 0} ${title?.hashCode() ?: 0}".hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is a non-null int, so it needs no presence flag. The creator reads the same three
        // fields in this order.
        parcel.writeInt(id)
        parcel.writeString(value)
        parcel.writeString(title)
    }

    private class ModelOptionPropertyValueCreator : Parcelable.Creator<ModelOptionPropertyValue> {
        override fun createFromParcel(parcel: Parcel): ModelOptionPropertyValue = ModelOptionPropertyValue(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<ModelOptionPropertyValue?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionPropertyValue> = ModelOptionPropertyValueCreator()
    }
}
