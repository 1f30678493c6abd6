/*
 * Describes one form field by its identifier, heading, type, mandatory flag, selectable values and
 * child fields. It exposes the field through the ParameterItem2 interface, so code built for
 * parameter items can render it. Most ParameterItem2 members are mapped from the field's own
 * values. Those it has no data for, such as constraint, length limits, margins, table and parent,
 * return fixed nulls or defaults. The copy methods build a new instance instead of changing this
 * one, and hashCode is taken from the identifier alone.
 */
package app.form.field

import app.classified.category.SelectableValue
import app.classified.price.ParameterConstraint
import app.classified.price.ParameterItem2
import app.classified.price.ParameterItemMargins
import app.classified.price.ParameterItemProperties
import app.classified.price.ParameterTable
import app.classified.price.ParameterType
import app.classified.price.SelectableItem
import eu.fenrifen.core.models.parameters.HelperModalType

class FormField(
    val identifier: String?,
    override val type: ParameterType,
    val heading: String?,
    val isMandatory: Boolean,
    override val selectableValues: List<SelectableValue>?,
    val itemPropertyOptions: List<SelectableItem>? = null,
    val isClearable: Boolean = false,
    override val children: List<FormField>,
    val isSupportingFiltering: Boolean = false
): ParameterItem2 {

    /**
     * Fixed to true, so every field reports itself as editable through the editable member.
     */
    val isEditable: Boolean
    = true

    /**
     * Fixed to false, so enabled, which negates it, is always true.
     */
    val isReadOnly: Boolean
        = false

    override val isHidden: Boolean
        = false

    /**
     * No constraint, length limits or properties; a field is described only by heading, type and
     * values, so the rows that show a label or a hint show its heading.
     */
    override val label: String?
        get() = heading


    /**
     * NoConstraint is returned on every read, and appearance passes it on unchanged.
     */
    val constraint: ParameterConstraint
        get() = ParameterConstraint.NoConstraint

    val minLength: Long?
        get() = null

    val maxLength: Long?
        get() = null


    val itemProperties: ParameterItemProperties?
        get() = null

    /**
     * Builds a new field that keeps this field's identifier, type, heading and flags but carries
     * the given values, leaving this field unchanged.
     */
    override fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2 {
        return FormField(
            identifier,
            type,
            heading,
            isMandatory,
            selectableValues,
            itemPropertyOptions,
            isClearable,
            children,
        )
    }

    val helperModal: HelperModalType?
        get() = null

    val itemMargins: ParameterItemMargins?
        get() = null

    val placeholder: String?
        get() = null


    override val hint: String?
        get() = heading

    override fun clear(): ParameterItem2
            = FormField(
        identifier,
        type,
        heading,
        isMandatory,
        selectableValues,
        itemPropertyOptions,
        isClearable,
        children
    )

    /**
     * Pairs each field kind with a string code.
     */
    enum class FieldKind(val code: String) {
        ActivityDomain("activityDomain"),
        CountryArea("countryArea"),
        Email("email"),
        Area("area"),
    }

    override fun equals(other: Any?): Boolean {
        return when(other) {
            is FormField -> {
               return hashCode() == other.hashCode()
            }
            else -> false
        }
    }

    val parentItem: ParameterItem2?
        get() = null

    /**
     * Any field without an identifier hashes to 0, the same as every other such field.
     */
    override fun hashCode(): Int = identifier?.hashCode() ?: 0

    val table: ParameterTable?
        get() = null

    // The members of ParameterItem2, read from the field's own ones.
    override val title: String? get() = heading
    override val required: Boolean? get() = isMandatory
    override val items: List<SelectableItem>? get() = itemPropertyOptions
    override val isResettable: Boolean? get() = isClearable
    override val editable: Boolean? get() = isEditable
    override val enabled: Boolean? get() = !isReadOnly
    override val appearance: ParameterConstraint get() = constraint
    /**
     * Length limits are always null, so minValue and maxValue are null too.
     */
    override val minValue: Long? get() = minLength
    override val maxValue: Long? get() = maxLength
    override val properties: ParameterItemProperties? get() = itemProperties
    override val helperModalType: HelperModalType? get() = helperModal
    override val margins: ParameterItemMargins? get() = itemMargins
    override val label2: String? get() = placeholder
    override val parentParameter: ParameterItem2? get() = parentItem
    override val tableAttributes: ParameterTable? get() = table
    override val visible: Boolean? get() = isMandatory
    override val helperText: String? get() = null
    /**
     * Both the plain and the inline multiple-list types count as multiple, and any other type
     * gives false.
     */
    override val isMultiple: Boolean
        get() = type == ParameterType.LIST_MULTIPLE || type == ParameterType.LIST_MULTIPLE_INLINE
}
