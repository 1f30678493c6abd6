/*
 * Models one search filter that also serves as a ParameterItem2 parameter row, built either from
 * full server fields or through the secondary constructors that wrap a single catalog, text,
 * rubric, id list or facet value. The instance is immutable: withSelectableValues, withDependency
 * and clear each return a new ModelFilter that copies the fields. Many ParameterItem2 members
 * return fixed values or forward to constructor fields, such as title, values, min, max and
 * dependencyFilter. Equality and hashing use only id, so list and set lookups treat two filters
 * with the same id as the same filter whatever their values.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.parameters.HelperModalType
import app.classified.price.ParameterConstraint
import app.classified.price.ParameterItem2
import app.classified.price.ParameterItemMargins
import app.classified.price.ParameterItemProperties
import app.classified.price.ParameterTable
import app.classified.price.ParameterType
import app.classified.price.SelectableItem
import app.classified.category.SelectableValue

class ModelFilter(
        val id: String,
        override val type: ParameterType,
        val values: List<SelectableValue>?,
        val advanced: Boolean?,
        val reload: Boolean?,
        override val editable: Boolean?,
        val currency: Boolean?,
        override val title: String,
        val min: Long? = null,
        val max: Long? = null,
        val dependencyId: String? = null,
        val dependencyFilter: ModelFilter? = null,
        val selected: Boolean? = null,
        val autocomplete: Boolean? = null,
        val autocompleteUrl: String? = null,
        val sectionTitle: String? = null,

) : ParameterItem2 {

    /**
     * Builds a one-value catalog filter: the single value has an empty first argument and
     * catalog.code2 as its second, with type LIST_UNIQUE and the flags set to false except
     * editable.
     */
    constructor(catalog: CatalogType) : this(
            id = IdType.CATALOG.code,
            type = ParameterType.LIST_UNIQUE,
            values = arrayListOf(ModelPropertyValue("", catalog.code2, null)),
            advanced = false,
            reload = false,
            editable = true,
            currency = false,
            title = ""
    )


    /**
     * isKeyword picks between the keyword and full_text id codes, and the same text is passed as
     * both the first and second argument of the single STRING value.
     */
    constructor(text: String, isKeyword: Boolean) : this(
            id = if (isKeyword) IdType.KEYWORD.code else IdType.FULL_TEXT.code,
            type = ParameterType.STRING,
            values = arrayListOf(ModelPropertyValue(text, text, null)),
            advanced = false,
            reload = false,
            editable = true,
            currency = false,
            title = ""
    )

    /**
     * The rubric id is converted to text, so a rubric with id 42 and heading "Cars" yields the
     * value ("Cars", "42").
     */
    constructor(rubric: ModelRubric) : this(
            id = IdType.RUBRIC.code,
            type = ParameterType.LIST_UNIQUE,
            values = arrayListOf(ModelPropertyValue(rubric.heading, rubric.id.toString(), null)),
            advanced = false,
            reload = false,
            editable = true,
            currency = false,
            title = ""
    )

    /**
     * Creates one value per id in list order, so [3, 8] yields values "3" and "8", and an empty
     * list yields an empty values list; unlike the constructors above, the flags stay null.
     */
    constructor(classifiedIds: List<Int>) : this(
            id = IdType.CLASSIFIED_ID.code,
            type = ParameterType.LIST_MULTIPLE,
            values = classifiedIds.map { ModelPropertyValue("", it.toString(), null) },
            advanced = null,
            reload = null,
            editable = null,
            currency = null,
            title = ""
    )


    /**
     * The id joins a fixed prefix with the pair's first element, so ("color", "red") gives id
     * "facet_property_str#color" and one value "red".
     */
    constructor(rubricFacet: Pair<String, String>) : this(
            id = "facet_property_str#${rubricFacet.first}",
            type = ParameterType.LIST_MULTIPLE,
            values = listOf(ModelPropertyValue("", rubricFacet.second, null)),
            advanced = null,
            reload = null,
            editable = null,
            currency = null,
            title = ""
    )

    @JsonClass(generateAdapter = false)
    enum class IdType(val code: String) {

        @Json(name = "facet_type")
        CATALOG("facet_type"),

        @Json(name = "keyword")
        KEYWORD("keyword"),

        @Json(name = "full_text")
        FULL_TEXT("full_text"),

        @Json(name = "rubric_id")
        RUBRIC("rubric_id"),

        @Json(name = "id")
        CLASSIFIED_ID("id"),

        @Json(name = "facet_make")
        BRAND("facet_make"),

        @Json(name = "facet_country")
        COUNTRY("facet_country"),

        @Json(name = "facet_region")
        REGION("facet_region"),

        @Json(name = "modele")
        MODEL("modele"),

        @Json(name = "city")
        CITY("city"),

        @Json(name = "distance")
        DISTANCE("distance"),

        @Json(name = "geoloc")
        GEOLOC("geoloc"),


        @Json(name = "autocomplete_address")
        AUTOCOMPLETE_ADRESS("autocomplete_address"),


        @Json(name = "facet_activity")
        D_ACTIVITY("facet_activity"),


        @Json(name = "facet_group")
        D_BRAND("facet_group"),


        @Json(name = "facet_network")
        D_NETWORK("facet_network"),


        @Json(name = "all_company")
        D_COMPANY("all_company")

    }

    /**
     * Copies every field except values, which the given list replaces; dependencyFilter is carried
     * over as the same reference.
     */
    override fun withSelectableValues(selectableValues: List<SelectableValue>): ParameterItem2 {
        return ModelFilter(
                id = id,
                type = type,

                advanced = advanced,
                reload = reload,
                editable = editable,
                currency = currency,
                title = title,
                values = selectableValues,
                min = min,
                max = max,
                dependencyId = dependencyId,
                dependencyFilter = dependencyFilter,
                selected = selected,
                autocomplete = autocomplete,
                autocompleteUrl = autocompleteUrl,
                sectionTitle=sectionTitle
        )
    }

    val identifier: String
        get() = id
    override val isHidden: Boolean
        get() = false
    val sortMode: ParameterConstraint
        get() = ParameterConstraint.NoConstraint
    val label4: String?
        get() = null
    val isValid: Boolean
        get() = true
    /**
     * The name that a filter's row shows: the filter's title.
     */
    override val label: String?
        get() = title
    override val hint: String?
        get() = null
    val reloadFlag: Boolean?
        get() = reload
    val editableFlag: Boolean?
        get() = editable
    val currencyFlag: Boolean?
        get() = currency
    val choices: List<SelectableItem>?
        get() = null
    val optionalFlag: Boolean?
        get() = null
    val facetInfo: ParameterItemProperties?
        get() = null
    override val helperModalType: HelperModalType?
        get() = null
    val config: ParameterItemMargins?
        get() = null
    val range: ParameterTable?
        get() = null
    /**
     * Exposes dependencyFilter to ParameterItem2 through parentParameter below; it stays null
     * unless set by the constructor or withDependency.
     */
    val dependency: ParameterItem2?
        get() = dependencyFilter

    // The members of ParameterItem2, read from the filter's own fields.
    val identifierText: String get() = id
    override val selectableValues: List<SelectableValue>? get() = values
    override val minValue: Long? get() = min
    override val maxValue: Long? get() = max
    override val appearance: ParameterConstraint get() = sortMode
    override val label2: String? get() = label4
    override val visible: Boolean? get() = optionalFlag
    override val helperText: String? get() = null
    override val items: List<SelectableItem>? get() = choices
    override val required: Boolean? get() = optionalFlag
    override val properties: ParameterItemProperties? get() = facetInfo
    override val margins: ParameterItemMargins? get() = config
    override val tableAttributes: ParameterTable? get() = range
    override val parentParameter: ParameterItem2? get() = dependency
    /**
     * Both LIST_MULTIPLE and LIST_MULTIPLE_INLINE count as multiple selection; every other type,
     * including LIST_UNIQUE and STRING, does not.
     */
    override val isMultiple: Boolean
        get() = type == ParameterType.LIST_MULTIPLE || type == ParameterType.LIST_MULTIPLE_INLINE
    override val enabled: Boolean? get() = null
    /**
     * A null currency flag is treated as false.
     */
    override val showCurrency: Boolean get() = currency == true

    /**
     * Replaces only dependencyFilter; dependencyId is copied unchanged and is not derived from the
     * new dependency.
     */
    fun withDependency(dependency: ModelFilter): ModelFilter {
        return ModelFilter(
                id = id,
                type = type,
                advanced = advanced,
                reload = reload,
                editable = editable,
                currency = currency,
                title = title,
                values = values,
                min = min,
                max = max,
                dependencyId = dependencyId,
                dependencyFilter = dependency,
                selected = selected,
                autocomplete = autocomplete,
                autocompleteUrl = autocompleteUrl,
            sectionTitle=sectionTitle

        )
    }

    override fun clear(): ParameterItem2 {
        return ModelFilter(
                id = id,
                type = type,
                advanced = advanced,
                reload = reload,
                editable = editable,
                currency = currency,
                title = title,
                values = values,
                min = min,
                max = max,
                dependencyId = dependencyId,
                dependencyFilter = dependencyFilter,
                selected = selected,
                autocomplete = autocomplete,
                autocompleteUrl = autocompleteUrl,
            sectionTitle=sectionTitle

        )
    }

    /**
     * A filter never has child parameters, so this is always an empty list.
     */
    override val children: List<ParameterItem2>
        get() = listOf()

    /**
     * Only id is compared, so filters with the same id but different values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModelFilter) {
            return false
        }
        return id == other.id
    }

    /**
     * Uses the same id-only rule as equals, so hash-based collections hold at most one filter per
     * id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
