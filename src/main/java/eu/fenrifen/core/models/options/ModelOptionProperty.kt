/*
 * Holds one configurable property of a model option and exposes it through the OptionParameter
 * interface, whose members map onto the raw fields. A property may point to another property it
 * depends on, forming a chain that parcelling follows recursively. Identity is by code alone, so
 * two properties with the same code are equal and hash alike whatever their other fields hold. The
 * parcel writer and the private creator must handle the fields in the same order, with the same
 * presence flags.
 */
package eu.fenrifen.core.models.options

import android.os.Parcel
import android.os.Parcelable
import app.classified.price.SelectableItem
import app.option.OptionParameter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionProperty(
    val code: String?,
    val title: String?,
    val type: OptionPropertyType?,
    val mandatory: Boolean?,
    val currency: Boolean?,
    @Json(name = "dependency_property") val dependencyProperty: ModelOptionProperty?,
    @Json(name = "values") val propertyValues: List<ModelOptionPropertyValue>?,
    val editable: Boolean?,
) : OptionParameter, Parcelable {
    override val name: String?
        get() = code

    override val key: String?
        get() = title

    override val propertyType: OptionPropertyType
        get() = type ?: OptionPropertyType.UNDEFINED

    override val isMandatory: Boolean?
        get() = mandatory

    /**
     * isSelected reads the currency flag, just as key reads title, so the interface names do not
     * match the field names.
     */
    override val isSelected: Boolean?
        get() = currency

    override val parent: OptionParameter?
        get() = dependencyProperty

    override val isEditable: Boolean?
        get() = editable

    override val values: List<SelectableItem>?
        get() = propertyValues

    /**
     * Returns a new instance with the same field values. It shares the same dependency and
     * value-list objects rather than copying them.
     */
    override fun clear(): OptionParameter =
        ModelOptionProperty(
            code, title, type,
            mandatory, currency,
            dependencyProperty, propertyValues, editable
        )

    override fun equals(other: Any?): Boolean =
        other is ModelOptionProperty && code == other.code

    /**
     * Hashes the decimal text of code's hash, so it depends on code alone, like equals. A null
     * code hashes the string "0".
     */
    override fun hashCode(): Int =
        (code?.hashCode() ?: 0).toString().hashCode()

    override fun describeContents(): Int =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        // Every nullable field is written as a presence int: 0 for null, or 1 followed by the
        // value. This keeps null and false distinct for the Boolean fields.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its constant name. The creator restores it with valueOf, which
            // throws if that name is not a constant of OptionPropertyType.
            parcel.writeString(type.name)
        }
        if (mandatory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (mandatory) 1 else 0)
        }
        if (currency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (currency) 1 else 0)
        }
        if (dependencyProperty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The dependency writes itself inline and recursively, so a chain of dependencies is
            // flattened into one parcel in depth order.
            dependencyProperty.writeToParcel(parcel, flags)
        }
        if (propertyValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes first so the reader knows how many values to read.
            parcel.writeInt(propertyValues.size)
            propertyValues.forEach { it.writeToParcel(parcel, flags) }
        }
        if (editable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (editable) 1 else 0)
        }
    }

    private class ModelOptionPropertyCreator : Parcelable.Creator<ModelOptionProperty> {
        override fun createFromParcel(parcel: Parcel): ModelOptionProperty {
            // Arguments follow the constructor order and must match the write order exactly. Each
            // nullable field first reads its presence int.
            return ModelOptionProperty(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else OptionPropertyType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) {
                    null
                } else parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    // Reads the nested dependency with the same creator, mirroring the recursive
                    // write.
                    null
                } else CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    ArrayList<ModelOptionPropertyValue>(count).apply {
                        repeat(count) { add(ModelOptionPropertyValue.CREATOR.createFromParcel(parcel)) }
                    }
                },
                if (parcel.readInt() == 0) {
                    null
                } else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ModelOptionProperty?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionProperty> = ModelOptionPropertyCreator()
    }
}
