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
    val title: String,
    val type3: ParameterType?,
    val currencyValue: Boolean?,
    val onlyForPro: Boolean?,
    val mandatory: Boolean?,
    val reloadValue: Boolean?,
    val min: Long?,
    val max: Long?,
    val unit: String?,
    override val dependencyProperty: ProductProperty?,
    val values: List<ModelPropertyValue>?,
    val sectionTitle: String?,
    val helpType: HelperModalType?,
    val helpText: String?,
    val helpName: String?,
) : ParameterItem2, Parcelable {

    /**
     * Computed once at construction from dependencyProperty and never recomputed afterwards.
     */
    override val dependencyOptions: ParameterConstraint = constraintOf(dependencyProperty)

    /**
     * Requires type3 to be non-null; reading type when type3 is null makes the cast throw.
     */
    override val type: ParameterType get() = type3 as ParameterType

    override val codeValue: String get() = code

    override val displayName: String get() = title

    override val isMandatory: Boolean? get() = mandatory

    /**
     * Null values stay null here rather than becoming an empty list.
     */
    override val selectableValues: List<SelectableValue>? get() = values

    override val label: String? get() = helpText

    override val currency: Boolean? get() = currencyValue

    override fun helperModalType(): HelperModalType? = helpType

    // Same property, flagged for reload
    override fun clear(): ParameterItem2 = ProductProperty(
        id, code, title, type3, currencyValue, onlyForPro, mandatory, true,
        min, max, unit, dependencyProperty, values, sectionTitle, helpType, helpText, helpName
    )

    override val helpNameValue: String? get() = helpName

    override fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2 {
        TODO("Not yet implemented")
    }

    override val reload: Boolean? get() = reloadValue

    override fun maxValue(): Long? = max

    override fun minValue(): Long? = min

    override fun unitValue(): String? = unit

    /**
     * Equality uses only title, code and type3, so id, values and the reload flag are ignored. A
     * copy from clear() therefore equals its source.
     */
    override fun equals(other: Any?) = when (other) {
        is ProductProperty -> this.hashCode() == other.hashCode()
        else -> false
    }

    /**
     * Builds one hash from the three field hashes so that it agrees with equals; a null type3
     * counts as 0.
     */
    override fun hashCode() = "${title.hashCode()} ${code.hashCode()} ${type3?.hashCode() ?: 0}".hashCode()

    /**
     * These codes are used as property ids; brandProperty sets id to Brand's 20.
     */
    enum class FieldType constructor(val code: Int){
        Brand(20), Description(3)
    }

    /**
     * brandProperty uses these strings as property codes, for example "marque" for Brand.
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

    override val isVisible: Boolean? get() = true

    /**
     * This type never has a display condition, validator, sub-properties or range.
     */
    override val displayCondition: ParameterItemProperties? get() = null
    override val validator: ParameterItemMargins? get() = null
    override val isReadOnly: Boolean get() = false
    override val isEditable: Boolean get() = true
    override val subProperties: List<SelectableItem>? get() = null
    override val range: ParameterTable? get() = null

    override val children: List<ParameterItem2> get() = listOf()

    companion object {
        fun brandProperty(
            values: List<ModelBrand>?,
            translationRepo: LabelProvider,
        ): ProductProperty? {
            // With no brand list there is no brand field at all, rather than one with an empty
            // list.
            if (values == null) return null
            return ProductProperty(
                id = ProductProperty.FieldType.Brand.code,
                code = ProductProperty.PropertyKey.Brand.code,
                title = translationRepo.getLabel(CodeKey.BrandField.key),
                type3 = ParameterType.LIST_UNIQUE,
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

        // AllowedValues is returned only for a list-typed dependency whose values are non-null. A
        // null dependency, any other type, or null values all give NoConstraint.
        fun constraintOf(dependencyProperty: ProductProperty?): ParameterConstraint =
            (if (dependencyProperty?.type3 == ParameterType.LIST_UNIQUE
                || dependencyProperty?.type3 == ParameterType.LIST_MULTIPLE
                || dependencyProperty?.type3 == ParameterType.LIST_MULTIPLE_INLINE
            ) {
                dependencyProperty?.values?.let {
                    ParameterConstraint.AllowedValues(it)
                }
            } else null)
                ?: ParameterConstraint.NoConstraint
    }
}
