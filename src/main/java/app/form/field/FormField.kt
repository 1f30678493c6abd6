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
    override val identifier: String?,
    override val type: ParameterType,
    override val heading: String?,
    override val isMandatory: Boolean,
    override val selectableValues: List<SelectableValue>?,
    override val itemPropertyOptions: List<SelectableItem>? = null,
    override val isClearable: Boolean = false,
    override val children: List<FormField>,
    override val isSupportingFiltering: Boolean = false
): ParameterItem2 {

    /**
     * Fixed flags: every FormField is editable, visible and not read-only.
     */
    override val isEditable: Boolean
    = true

    override val isReadOnly: Boolean
        = false

    override val isHidden: Boolean
        = false

    /**
     * No label, constraint, length limits or properties; a field is described only by heading,
     * type and values.
     */
    override val label: String?
        get() = null


    override val constraint: ParameterConstraint
        get() = ParameterConstraint.NoConstraint

    override val minLength: Long?
        get() = null

    override val maxLength: Long?
        get() = null


    override val itemProperties: ParameterItemProperties?
        get() = null

    /**
     * The copy passes every argument except isSupportingFiltering, which falls back to its default
     * false.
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

    override val helperModal: HelperModalType?
        get() = null

    override val itemMargins: ParameterItemMargins?
        get() = null

    override val placeholder: String?
        get() = null


    override val hint: String?
        get() = null

    /**
     * Same rule as withSelectableValues: all arguments are kept except isSupportingFiltering,
     * which becomes false.
     */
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

    enum class FieldKind(val code: String) {
        ActivityDomain("activityDomain"),
        CountryArea("countryArea"),
        Email("email"),
        Area("area"),
    }

    /**
     * Equality goes through hashCode, which uses identifier alone, so all fields with a null
     * identifier compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return when(other) {
            is FormField -> {
               return hashCode() == other.hashCode()
            }
            else -> false
        }
    }

    override val parentItem: ParameterItem2?
        get() = null

    override fun hashCode(): Int = identifier?.hashCode() ?: 0

    override val table: ParameterTable?
        get() = null

}
