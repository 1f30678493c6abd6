/*
 * Describes a parcelable configurable option: its selectable values, mandatory and selection
 * flags, property type, key and an optional parent option it depends on.
 */
package app.option

import android.os.Parcelable
import app.classified.price.SelectableItem
import eu.fenrifen.core.models.options.OptionPropertyType

interface OptionParameter : Parcelable {
    fun clear(): OptionParameter
    val values: List<SelectableItem>?
    val isMandatory: Boolean?
    val isSelected: Boolean?
    val name: String?
    val propertyType: OptionPropertyType
    val key: String?
    val isEditable: Boolean?
    val parent: OptionParameter?
}
