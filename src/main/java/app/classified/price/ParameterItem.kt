/*
 * A fixed, parcelable ParameterItem2 that carries only a code, a type and optional margins,
 * properties and table attributes. Every other interface member returns null, false, an empty list
 * or NoConstraint, and label2 returns the code. writeToParcel writes the code, then the type name,
 * then each optional part behind a presence flag, and CREATOR reads them back in that same order.
 */
package app.classified.price

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.classified.category.SelectableValue
import eu.fenrifen.core.models.parameters.HelperModalType

class ParameterItem(
    val code: String,
    private val parameterType: ParameterType,
    private val parameterMargins: ParameterItemMargins?,
    private val parameterProperties: ParameterItemProperties?,
    private val parameterTableAttributes: ParameterTable?
) : Parcelable,
    ParameterItem2 {
    override val type: ParameterType
        get() = parameterType
    override val margins: ParameterItemMargins?
        get() = parameterMargins
    override val properties: ParameterItemProperties?
        get() = parameterProperties
    override val tableAttributes: ParameterTable?
        get() = parameterTableAttributes
    /**
     * The code doubles as label2, while label stays null.
     */
    override val label2: String?
        get() = code
    override val enabled: Boolean?
        get() = null
    override val editable: Boolean?
        get() = null
    override val required: Boolean?
        get() = null
    override val appearance: ParameterConstraint
        get() = ParameterConstraint.NoConstraint
    override val items: List<SelectableItem>?
        get() = null
    override val isMultiple: Boolean
        get() = false
    override val children: List<ParameterItem2>
        get() = emptyList()
    override val isHidden: Boolean
        get() = false
    override val visible: Boolean?
        get() = null
    override val helperModalType: HelperModalType?
        get() = null
    override val label: String?
        get() = null
    override val hint: String?
        get() = null
    override val title: String?
        get() = null
    override val selectableValues: List<SelectableValue>?
        get() = null
    override val minValue: Long?
        get() = null
    override val maxValue: Long?
        get() = null
    override val helperText: String?
        get() = null
    override val parentParameter: ParameterItem2?
        get() = null

    /**
     * Both return this unchanged, so clearing or setting selectable values has no effect on this
     * item.
     */
    override fun clear(): ParameterItem2 = this

    override fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2 = this

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        // The type is stored by enum name and restored with valueOf, which throws if the name
        // matches no constant, so renaming a constant breaks parcels that hold the old name.
        dest.writeString(parameterType.name)
        // Each nullable part gets a flag: 0 for null, or 1 followed by the part's own fields. The
        // reader must consume margins, properties and table in exactly this order.
        if (parameterMargins == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            parameterMargins.writeToParcel(dest, flags)
        }
        if (parameterProperties == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            parameterProperties.writeToParcel(dest, flags)
        }
        if (parameterTableAttributes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            parameterTableAttributes.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<ParameterItem> = object : Creator<ParameterItem> {
            override fun createFromParcel(source: Parcel): ParameterItem {
                // The code is always written non-null, so the !! only fails on a malformed parcel.
                val code = source.readString()!!
                val type = ParameterType.valueOf(source.readString()!!)
                val margins = if (source.readInt() == 0) null else ParameterItemMargins.CREATOR.createFromParcel(source)
                val properties = if (source.readInt() == 0) null else ParameterItemProperties.CREATOR.createFromParcel(source)
                // This test uses != 0, while the two above use == 0, but all three read the same
                // flag format.
                val tableAttributes = if (source.readInt() != 0) ParameterTable.CREATOR.createFromParcel(source) else null
                return ParameterItem(code, type, margins, properties, tableAttributes)
            }

            override fun newArray(size: Int): Array<ParameterItem?> = arrayOfNulls(size)
        }
    }
}
