/*
 * Wraps a list of ModelItem as a ParameterItem2 so it can sit among other parameters while
 * carrying almost no configuration of its own. Apart from items, rawType, the type fallback and
 * asItemList, members return constants.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.JsonClass
import app.classified.price.ParameterTable
import app.classified.price.ParameterConstraint
import app.classified.price.ParameterItem2
import app.classified.price.ParameterItemMargins
import app.classified.price.ParameterItemProperties
import app.classified.price.ParameterType
import app.classified.price.SelectableItem
import app.classified.category.SelectableValue

@JsonClass(generateAdapter = true)
class ModelItemsParameter(
    val rawType: ParameterType?,
    override val items: List<ModelItem>,
) : ParameterItem2 {
    /**
     * rawType keeps what was decoded, and a null is reported as UNDEFINED to callers of type.
     */
    override val type: ParameterType
        get() = rawType ?: ParameterType.UNDEFINED

    override val appearance: ParameterConstraint
        get() = ParameterConstraint.NoConstraint

    /**
     * The parameter is always shown and required and takes a single selection, whatever the JSON
     * held.
     */
    override val visible: Boolean?
        get() = true

    override fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2 {
        TODO("Not yet implemented")
    }

    /**
     * It is a leaf: it has no children, no parent and no selectable values.
     */
    override val children: List<ParameterItem2>
        get() = emptyList()
    override val title: String?
        get() = null
    override val tableAttributes: ParameterTable?
        get() = null
    override val margins: ParameterItemMargins?
        get() = null
    override val parentParameter: ParameterItem2?
        get() = null
    override val selectableValues: List<SelectableValue>?
        get() = null
    override val required: Boolean?
        get() = true
    override val isMultiple: Boolean
        get() = false
    override val minValue: Long?
        get() = null
    override val maxValue: Long?
        get() = null
    override val editable: Boolean?
        get() = null
    override val isHidden: Boolean
        get() = false
    override val helperText: String?
        get() = null
    override val label: String?
        get() = null
    override val label2: String?
        get() = null
    override val hint: String?
        get() = null
    override val enabled: Boolean?
        get() = null
    override val helperModalType: HelperModalType?
        get() = null
    override val properties: ParameterItemProperties?
        get() = null

    override fun clear(): ParameterItem2 {
        TODO("Not yet implemented")
    }

    /**
     * Returns the same items list, typed through the read-only List's covariance, so no copy is
     * made.
     */
    fun asItemList(): List<SelectableItem> {
        return items
    }

    // Equality is based on type and items
    override fun equals(other: Any?) = when {
        // Compares rawType rather than type, so a null rawType and an explicit UNDEFINED are
        // unequal even though both report type UNDEFINED. List equality also depends on order, so
        // the same items in another order differ.
        other is ModelItemsParameter -> rawType == other.rawType && items == other.items
        else -> false
    }

    /**
     * Hashes the same two fields used by equals, with a null rawType contributing 0.
     */
    override fun hashCode() = "${rawType.hashCode()} ${items.hashCode()}".hashCode()
}
