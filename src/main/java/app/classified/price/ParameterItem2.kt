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

    /** The unit shown after the title (for example "kg"); none unless a parameter has one. */
    val unit: String?
        get() = null

    /** Shown in brackets after the title (for example "optional"); none unless a parameter has one. */
    val necessity: String?
        get() = null

    /** False hides the field's clear action; null leaves it as the view has it. */
    val isResettable: Boolean?
        get() = null

    /** A field that can't be edited. */
    val isFixed: Boolean
        get() = editable == false

    /** Whether the value is shown with the currency code. */
    val showCurrency: Boolean
        get() = false

    /** The line under the title: the helper text, when there is one. */
    fun subtitle(): String? = helperText?.takeIf { it.isNotEmpty() }

    /** Whether the field's second label line is shown: only when there is a label. */
    fun isLabelVisible(): Boolean = !label.isNullOrEmpty()

    fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2
    fun clear(): ParameterItem2
}
