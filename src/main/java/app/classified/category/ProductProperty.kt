/*
 * Describes one form field of a product as a parcelable ParameterItem2, answering that interface's
 * members from its own constructor fields or from fixed defaults. A parent field in
 * dependencyProperty decides, once at construction, whether this field's values are restricted.
 * The companion builds the brand field from a brand list and derives that restriction. Equality
 * and hashing look only at title, code and typeOrNull.
 */
package app.classified.category

import android.os.Parcelable
import app.catalog.LabelProvider
import app.classified.price.ParameterConstraint
import app.classified.price.ParameterItem2
import app.classified.price.ParameterItemMargins
import app.classified.price.ParameterItemProperties
import app.classified.price.ParameterTable
import app.classified.price.ParameterType
import app.classified.price.SelectableItem
import keyed.codes.CodeKey
import eu.fenrifen.core.models.ModelBrand
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.HelperModalType
import kotlinx.parcelize.Parcelize

@Parcelize
class ProductProperty(
    val id: Int?,
    val code: String,
    override val title: String,
    val typeOrNull: ParameterType?,
    val currencyValue: Boolean?,
    val onlyForPro: Boolean?,
    val mandatory: Boolean?,
    val reloadValue: Boolean?,
    val min: Long?,
    val max: Long?,
    override val unit: String?,
    val dependencyProperty: ProductProperty?,
    val values: List<ModelPropertyValue>?,
    val sectionTitle: String?,
    val helpType: HelperModalType?,
    val helpText: String?,
    val helpName: String?,
) : ParameterItem2, Parcelable {

    /**
     * Computed once from the parent, for example a LIST_MULTIPLE parent with values [a, b] gives
     * AllowedValues([a, b]); any other parent gives NoConstraint.
     */
    val dependencyOptions: ParameterConstraint = constraintOf(dependencyProperty)

    /**
     * Requires typeOrNull to be non-null; reading type when typeOrNull is null makes the cast throw.
     */
    override val type: ParameterType get() = typeOrNull as ParameterType

    /**
     * This and the other plain aliases below return the constructor fields unchanged, so they
     * carry the same nulls.
     */
    val codeValue: String get() = code

    val displayName: String get() = title

    val isMandatory: Boolean? get() = mandatory

    /**
     * Exposes the values list as it is, null when the field has no values.
     */
    override val selectableValues: List<SelectableValue>? get() = values

    /**
     * label reads helpText, while helperText further down reads helpName.
     */
    override val label: String? get() = helpText

    val currency: Boolean? get() = currencyValue

    fun helperModalType(): HelperModalType? = helpType

    // Same property, flagged for reload
    override fun clear(): ParameterItem2 = ProductProperty(
        id, code, title, typeOrNull, currencyValue, onlyForPro, mandatory, true,
        min, max, unit, dependencyProperty, values, sectionTitle, helpType, helpText, helpName
    )

    val helpNameValue: String? get() = helpName

    override fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2 {
        TODO("Not yet implemented")
    }

    val reload: Boolean? get() = reloadValue

    fun maxValue(): Long? = max

    fun minValue(): Long? = min

    fun unitValue(): String? = unit

    /**
     * Equality uses only title, code and typeOrNull, so id, values and the reload flag are ignored. A
     * copy from clear() therefore equals its source.
     */
    override fun equals(other: Any?) = when (other) {
        is ProductProperty -> title == other.title && code == other.code && typeOrNull == other.typeOrNull
        else -> false
    }

    /**
     * Builds one hash from the three field hashes so that it agrees with equals; a null typeOrNull
     * counts as 0.
     */
    override fun hashCode() = "${title.hashCode()} ${code.hashCode()} ${typeOrNull?.hashCode() ?: 0}".hashCode()

    /**
     * Brand's code 20 is used as the id of the field built by brandProperty.
     */
    enum class FieldType constructor(val code: Int){
        Brand(20), Description(3)
    }

    /**
     * Each code is a field code compared against this class's code field; brandProperty uses
     * Brand's code.
     */
    enum class PropertyKey constructor(val code: String){
        Description("description"),
        Price("prix"),
        PriceVendor("prix_marchand"),
        Title("titre"),
        Brand("marque"),
        Model("modele"),
        PerHour("prix_location_heure"),
        PerDay("prix_location_jour"),
        PerWeek("prix_location_semaine"),
        PerMonth("prix_location_mois"),
        PerHectare("prix_location_hectare"),
        VideoLink("lien_video"),
    }

    /**
     * Always true, whatever the fields hold.
     */
    val isVisible: Boolean? get() = true

    /**
     * These fixed defaults back properties, margins, items and tableAttributes below, so all four
     * are always null.
     */
    val displayCondition: ParameterItemProperties? get() = null
    val validator: ParameterItemMargins? get() = null
    val isReadOnly: Boolean get() = false
    /**
     * editable below reads this, so it is always true.
     */
    val isEditable: Boolean get() = true
    val subProperties: List<SelectableItem>? get() = null
    val range: ParameterTable? get() = null

    /**
     * Fields never have children, so the list is always empty.
     */
    override val children: List<ParameterItem2> get() = listOf()

    // The members of ParameterItem2, read from this property's own fields.
    override val parentParameter: ParameterItem2? get() = dependencyProperty
    /**
     * Returns the constraint stored at construction and is not recomputed on each read.
     */
    override val appearance: ParameterConstraint get() = dependencyOptions
    override val helperModalType: HelperModalType? get() = helpType
    override val maxValue: Long? get() = max
    override val minValue: Long? get() = min
    override val visible: Boolean? get() = mandatory
    override val helperText: String? get() = helpName
    override val hint: String? get() = null
    override val label2: String? get() = null
    override val items: List<SelectableItem>? get() = subProperties
    override val required: Boolean? get() = mandatory
    override val editable: Boolean? get() = isEditable
    override val tableAttributes: ParameterTable? get() = range
    /**
     * True only for the two multiple-choice list types, so LIST_UNIQUE or a null type gives false.
     */
    override val isMultiple: Boolean
        get() = typeOrNull == ParameterType.LIST_MULTIPLE || typeOrNull == ParameterType.LIST_MULTIPLE_INLINE
    override val isHidden: Boolean get() = false
    override val properties: ParameterItemProperties? get() = displayCondition
    override val margins: ParameterItemMargins? get() = validator
    override val enabled: Boolean? get() = null
    /**
     * Only an explicit true counts, so null and false both hide the currency.
     */
    override val showCurrency: Boolean get() = currencyValue == true

    companion object {
        /**
         * Returns null only when values is null; an empty list still yields a field with no
         * values. The field is mandatory, single-choice and titled by the label provider's
         * BrandField label.
         */
        fun brandProperty(
            values: List<ModelBrand>?,
            translationRepo: LabelProvider,
        ): ProductProperty? {
            if (values == null) return null
            return ProductProperty(
                id = ProductProperty.FieldType.Brand.code,
                code = ProductProperty.PropertyKey.Brand.code,
                title = translationRepo.getLabel(CodeKey.BrandField.key),
                typeOrNull = ParameterType.LIST_UNIQUE,
                currencyValue = false,
                onlyForPro = null,
                mandatory = true,
                reloadValue = null,
                min = null, max = null, unit = null,
                dependencyProperty = null,
                values = values.toPropertyValues(),
                sectionTitle = null, helpType = null,
                helpText = null, helpName = null
            )
        }

        /**
         * A null parent makes every comparison false and falls to NoConstraint, just as a non-list
         * parent does.
         */
        fun constraintOf(dependencyProperty: ProductProperty?): ParameterConstraint =
            (if (dependencyProperty?.typeOrNull == ParameterType.LIST_UNIQUE
                || dependencyProperty?.typeOrNull == ParameterType.LIST_MULTIPLE
                || dependencyProperty?.typeOrNull == ParameterType.LIST_MULTIPLE_INLINE
            ) {
                // A list-type parent whose values are null also gives null here, so the elvis
                // falls back to NoConstraint.
                dependencyProperty?.values?.let {
                    ParameterConstraint.AllowedValues(it)
                }
            } else null)
                ?: ParameterConstraint.NoConstraint
    }
}
