/*
 * Bundles an optional property type with a required list of ModelOptionItem values and exposes
 * them through the OptionParameter contract, where most descriptive members answer null and
 * isMandatory answers true. It is also Parcelable: writeToParcel and CREATOR must write and read
 * the same sequence of ints and strings, and each item is delegated to ModelOptionItem's own
 * parcel code.
 */
package eu.fenrifen.core.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import app.option.OptionParameter
import app.classified.price.SelectableItem

@JsonClass(generateAdapter = true)
class ModelOptionItemsParameter(
    val type: OptionPropertyType?,
    val items: List<ModelOptionItem>
) : OptionParameter {
    override val parent: OptionParameter?
        get() = null

    override val isSelected: Boolean?
        get() = null

    override val isMandatory: Boolean?
        get() = true

    /**
     * A null type is reported as OptionPropertyType.UNDEFINED, so callers of propertyType never
     * see null.
     */
    override val propertyType: OptionPropertyType
        get() = if (type != null) type else OptionPropertyType.UNDEFINED

    override fun describeContents(): Int = 0

    /**
     * Parcel layout is a 0/1 presence flag, then the enum name only when the flag is 1, then the
     * item count, then each item in list order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
    }

    override val name: String?
        get() = null

    override val key: String?
        get() = null

    override fun clear(): OptionParameter {
        TODO("Not yet implemented")
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ModelOptionItemsParameter) return false
        return type == other.type && items == other.items
    }

    /**
     * Equal type and items produce the same text and therefore the same hash, which keeps this
     * consistent with equals; a null type contributes 0.
     */
    override fun hashCode(): Int = "${type?.hashCode() ?: 0} ${items.hashCode()}".hashCode()

    override val values: List<SelectableItem>?
        get() = items

    override val isEditable: Boolean?
        get() = null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelOptionItemsParameter> {
            override fun createFromParcel(source: Parcel): ModelOptionItemsParameter {
                // An unknown enum name makes valueOf throw, so the writing and reading sides must
                // share the same OptionPropertyType constants.
                val type = if (source.readInt() == 0) null else OptionPropertyType.valueOf(source.readString()!!)
                val size = source.readInt()
                // The count read first sizes the list and drives exactly that many item reads,
                // which keeps the parcel position aligned for anything written afterwards.
                return ArrayList<ModelOptionItem>(size).apply {
                    repeat(size) { add(ModelOptionItem.CREATOR.createFromParcel(source)) }
                }.let {
                    ModelOptionItemsParameter(
                        type,
                        it
                    )
                }
            }

            override fun newArray(size: Int): Array<ModelOptionItemsParameter?> =
                arrayOfNulls(size)
        }
    }
}
