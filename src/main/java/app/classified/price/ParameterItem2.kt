package app.classified.price

import app.classified.category.SelectableValue
import eu.fenrifen.core.models.parameters.HelperModalType

/**
 * propertyValue and matchesDependency read type, selectableValues, minValue/maxValue, required and
 * appearance.
 */
interface ParameterItem2 {
    val visible: Boolean?
    val type: ParameterType
    val title: String?
    val helperText: String?
    val hint: String?
    val label: String?
    val label2: String?
    val minValue: Long?
    val maxValue: Long?
    val children: List<ParameterItem2>
    val items: List<SelectableItem>?
    val required: Boolean?
    val editable: Boolean?
    val appearance: ParameterConstraint
    val parentParameter: ParameterItem2?
    val helperModalType: HelperModalType?
    /**
     * For single-value types, null and empty both yield no value. Multi-list types yield an empty
     * list instead.
     */
    val selectableValues: List<SelectableValue>?
    val tableAttributes: ParameterTable?
    val isMultiple: Boolean
    val isHidden: Boolean
    val properties: ParameterItemProperties?
    val margins: ParameterItemMargins?
    val enabled: Boolean?

    fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2
    fun clear(): ParameterItem2
}
