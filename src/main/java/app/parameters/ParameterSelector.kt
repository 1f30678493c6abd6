/*
 * Keeps a form's parameters and their stored values, works out which parameters are shown from
 * dependencies and child requirements, and feeds those rows to a weakly held editor view.
 * openSelection records the target parameter in selectedParameter before it shows a selection
 * screen. That screen can be a single or multiple list, a rubric tree, a rubric autocomplete or an
 * address or local autocomplete. The screen's result callbacks all end in onValueChanged, which
 * stores the value, recomputes the shown list and updates the view. validateSelection checks
 * stored values against server errors and turns on the warnings that bindParameterView draws.
 * Phone group values are built up in one stored address object over several calls.
 */
package app.parameters

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.autocomplete.AutoCompleteFragment
import app.form.field.FormField
import app.classified.category.PhoneNumber
import app.classified.category.SelectableValue
import app.form.field.SelectOption
import app.core.ServiceLocator
import okhttp3.HttpUrl
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import app.ui.fields.ParameterListener
import app.classified.price.AddressFieldType
import app.classified.price.FormValue
import app.ui.fields.ParameterItem
import app.classified.price.ParameterItem2
import app.classified.category.ProductProperty
import app.analytics2.IdentificationRubricPopinEvent
import app.classified.price.ParameterType
import app.classified.price.matchesDependency
import app.base.NavigationFragment
import selection.SelectionFragment
import app.belbenor.RubricAutoCompleteFragment
import app.belbenor.RubricAutoCompleteFragmentListener
import app.ixredex.RubricProvider
import app.ixredex.SelectionListener as RubricSelectionListener
import app.ixredex.IxreDex
import item.selection.SelectionController
import item.selection.SelectionListener
import item.selection.SelectionMode
import item.selection.SelectionState
import item.selection.SelectionType
import item.selection.SelectionView
import app.listing.source.DataSource
import keyed.codes.CodeKey
import java.lang.ref.WeakReference

/**
 * One instance plays every listener and provider role, so each screen it opens reports back here
 * and shares the same selectedParameter.
 */
class ParameterSelector : ParameterListener, SelectionListener, RubricSelectionListener,
    RubricProvider, RubricAutoCompleteFragmentListener {

    /**
     * The parameter that the open selection screen writes to. The item callbacks skip storing when
     * it is null, and onValueChanged clears it at the end. For phone groups, null or not decides
     * which part of the number is written.
     */
    private var selectedParameter: ParameterItem2? = null
    /**
     * Values are keyed by parameter instance in insertion order. Lookups by identifier scan the
     * keys. setData replaces the whole map and getValues hands out this live map.
     */
    private var values: LinkedHashMap<ParameterItem2, FormValue> = LinkedHashMap()
    /**
     * Every parameter, shown or not; getParameters() gives the shown ones.
     */
    var parameters: List<ParameterItem2> = ArrayList()
        /**
         * On the JVM the getter is named getAllParameters, so it does not clash with
         * getParameters(), which returns only the shown list.
         */
        @JvmName("getAllParameters") get
        private set

    /**
     * The number of shown parameters, the rows the parameter lists show.
     */
    val count: Int @JvmName("getShownCount") get() = visibleParameters.size
    /**
     * Recomputed by updateVisibleParameters after changes to parameters or values. Row positions
     * in bindParameterView index into this list.
     */
    private var visibleParameters: List<ParameterItem2> = ArrayList()

    /**
     * Server errors keyed by identifier, read through FormValue.resolveError. setErrors replaces
     * them and clearErrors empties them.
     */
    private var errors: Map<String, String> = emptyMap()
    /**
     * Stays false until validateSelection has run, and until then bindParameterView shows no
     * warnings.
     */
    private var initialized = false
    /**
     * Holds the result of the last validateSelection. reset sets it back to false.
     */
    private var allRequiredFilled = false

    /**
     * The view is held weakly, so once it is collected getView returns null and every view call is
     * skipped.
     */
    private var viewRef: WeakReference<ParameterEditorView>? = null
    /**
     * A new rubric tree controller is made each time a rubric parameter is opened. It calls back
     * loadRubrics and onSelectionChanged.
     */
    private var rubricController: IxreDex? = null
    /**
     * The manager used to pop the selection screen. It is set when a screen is shown or restored
     * and cleared by reset.
     */
    override var fragmentManager: FragmentManager? = null
    /**
     * The controller put into the selection state of the screen being opened. openSelection sets
     * it to null first, so a parameter without options gets none.
     */
    private var selectionView: SelectionView? = null
    /**
     * A parameter with no entry counts as false when onValueChanged decides whether to clear the
     * selection.
     */
    private val autoCompleteFlags = HashMap<ParameterItem2, Boolean>()
    /**
     * The graph ids that loadRubrics lets through. They are filled when a rubric parameter is
     * opened and emptied by reset.
     */
    private var rubricIds: List<Int> = ArrayList()

    /**
     * Looks up the last id of the path as a graph id. For the path [4, 17, 230], rubric 230 is
     * stored. The rubric_search field gets a CategoryValue, and any other parameter gets an
     * ObjectValue holding the rubric id as text. An empty path, an unknown rubric or no selected
     * parameter stores nothing.
     */
    private fun applySelectedRubric(rubricIds: List<Int>) {
        val topId = rubricIds.lastOrNull() ?: return
        val rubric = ServiceLocator.repos.rubricRepository.findRubricByGraph(topId) ?: return
        val parameter = selectedParameter ?: return
        if (parameter is FormField && parameter.identifier == "rubric_search") {
            onValueChanged(
                parameter,
                FormValue.CategoryValue(rubric.heading, rubric.id)
            )
        } else {
            val value = ModelPropertyValue(rubric.heading, rubric.id.toString(), null)
            onValueChanged(parameter, FormValue.ObjectValue(value))
        }
    }

    /**
     * Keeps the order of parameters. A parameter without a parentParameter is shown when
     * isParameterAvailable holds. One with a parent is shown only if matchesDependency accepts the
     * parent's stored value, which is null when the parent is unset.
     */
    private fun updateVisibleParameters() {
        visibleParameters = parameters.filter { parameter ->
            val dependency = parameter.parentParameter
            if (dependency == null) {
                isParameterAvailable(parameter)
            } else {
                parameter.matchesDependency(values[dependency])
            }
        }
    }

    /**
     * Each value must be a ModelPropertyValue whose text parses as an integer code, or the cast or
     * parse throws. The code is mapped to a parent id, and all ids found under that graph node are
     * appended, so duplicates can occur. A null list gives an empty list.
     */
    private fun rubricIdsFromRubrics(values: List<SelectableValue>?): List<Int> {
        val ids = ArrayList<Int>()
        if (values != null) {
            for (item in values) {
                val code = Integer.parseInt((item as ModelPropertyValue).value)
                val rubricId = ServiceLocator.repos.rubricRepository.getParentId(code)
                if (rubricId != null) {
                    for (childId in ServiceLocator.repos.rubricRepository.findRubricIdsByGraph(rubricId)) {
                        ids.add(childId)
                    }
                }
            }
        }
        return ids
    }

    /**
     * Goes through the shown phone groups in order and returns null as soon as one has no error.
     * Otherwise it returns the last group's error. So one valid group clears the warning for all
     * of them, and with no phone groups the result is null.
     */
    private fun phoneGroupSummary(): String? {
        var summary: String? = null
        for (parameter in visibleParameters) {
            if (parameter.type != ParameterType.PHONE_GROUP) continue
            summary = FormValue.resolveError(parameter, values[parameter], errors[parameter.identifier])
            if (summary == null) return null
        }
        return summary
    }

    // Position just before the first phone group entry, or -1 when there is none.
    private fun firstPhoneGroupIndex(): Int {
        // indexOfFirst gives -1 when no phone group is shown, and that -1 is passed on unchanged.
        val index = visibleParameters.indexOfFirst { it.type == ParameterType.PHONE_GROUP }
        // For example, a first phone group at index 3 gives 2, and a group at index 0 gives 0.
        return if (index > 0) index - 1 else index
    }

    /**
     * Matches by equality and gives -1 when the parameter is not among the shown ones.
     */
    private fun indexOfParameter(parameter: ParameterItem2): Int {
        return visibleParameters.indexOf(parameter)
    }

    /**
     * A parameter with children is available only if, for each child, a stored value under that
     * child's identifier has text equal to one of the child's option labels. For example, a child
     * with labels A and B and a stored text of B passes. A parameter with no children is always
     * available.
     */
    private fun isParameterAvailable(parameter: ParameterItem2): Boolean {
        if (parameter.children.isEmpty()) {
            return true
        }

        // With no stored values no child can match, so the scan is skipped.
        if (parameter.children.isNotEmpty() && values.isEmpty()) {
            return false
        }

        for (child in parameter.children) {
            var contains = false
            for ((key, value) in values) {
                if (child.identifier == key.identifier) {
                    child.selectableValues?.forEach { option ->
                        if (option.label == value.asText()) {
                            contains = true
                        }
                    }
                    if (!contains) {
                        return false
                    }
                }
            }
            // This also catches a child whose identifier matches none of the stored keys.
            if (!contains) {
                return false
            }
        }

        return true
    }

    /**
     * A null argument leaves the current selection and the view as they are.
     */
    fun setSelectedParameter(parameter: ParameterItem2?) {
        if (parameter == null) return
        selectedParameter = parameter
        getView()?.selectParameter(parameter)
    }

    /**
     * The new errors only show on rows bound later and in the next validateSelection.
     */
    fun setErrors(errors: Map<String, String>) {
        this.errors = errors
    }

    /**
     * Returns true only if no shown non-phone parameter has an error and, when phone groups are
     * shown, at least one of them is error-free. Of the failing non-phone parameters, the first
     * one in shown order is kept.
     */
    fun validateSelection(): Boolean {
        var invalidParameter: ParameterItem2? = null
        var phoneGroupFound = false
        for (parameter in visibleParameters) {
            if (parameter.type != ParameterType.PHONE_GROUP) {
                val error = FormValue.resolveError(parameter, values[parameter], errors[parameter.identifier])
                if (error != null) {
                    System.out.print(parameter)
                    if (invalidParameter == null) {
                        invalidParameter = parameter
                    }
                }
                continue
            }
            val error = FormValue.resolveError(parameter, values[parameter], errors[parameter.identifier])
            if (error == null) {
                phoneGroupFound = true
            }
        }

        // If a valid phone group exists, MAX_VALUE keeps the phone position from winning the
        // minimum below. Otherwise the position comes from firstPhoneGroupIndex, or -1 when there
        // is none.
        val phoneGroupIndex = if (phoneGroupFound) {
            Int.MAX_VALUE
        } else {
            firstPhoneGroupIndex()
        }

        // Takes the smaller of the first invalid parameter's position and the phone position. For
        // example, an invalid row at 5 and a first phone group at 3 give a phone position of 2, so
        // removeItemAt(2) is called.
        if (invalidParameter != null || (!phoneGroupFound && phoneGroupIndex != -1)) {
            var idx = Int.MAX_VALUE
            if (invalidParameter != null) {
                idx = indexOfParameter(invalidParameter)
                if (idx == -1) {
                    idx = Int.MAX_VALUE
                }
            }
            if (phoneGroupIndex != -1 && phoneGroupIndex < idx) {
                idx = phoneGroupIndex
            }
            if (idx >= 0) {
                getView()?.removeItemAt(idx)
            }
        }

        // All the phone groups together count as one requirement, which one valid group meets.
        allRequiredFilled = invalidParameter == null && (phoneGroupFound || phoneGroupIndex == -1)
        initialized = true
        // Runs after both flags are set, so anything it triggers sees the new validation state.
        getView()?.clearSelection()

        return allRequiredFilled
    }

    /**
     * Stores the whole multi-selection as a ListValue. dismissLoading runs even when no parameter
     * was selected.
     */
    override fun onItemsSelected(items: List<SelectableValue>) {
        val parameter = selectedParameter
        if (parameter != null) {
            onValueChanged(parameter, FormValue.ListValue(items))
        }
        getView()?.dismissLoading()
    }

    /**
     * A single pick is stored as an ObjectValue on the selected parameter.
     */
    override fun onItemSelected(item: SelectableValue) {
        val parameter = selectedParameter
        if (parameter != null) {
            onValueChanged(parameter, FormValue.ObjectValue(item))
        }
        getView()?.dismissLoading()
    }

    override fun onSelectionChanged(
        ixreDex: IxreDex,
        sequence: List<Int>,
        terminal: Pair<String, String>?,
    ) {
        // The event is tracked before the path is applied.
        ServiceLocator.services.tracker.track(IdentificationRubricPopinEvent)
        applySelectedRubric(sequence)
        // Flag 1 is the inclusive pop, so the screen entry under this tag is removed along with
        // every entry above it.
        fragmentManager?.popBackStack("SelectionFragment_TAG", 1)
    }

    override fun loadRubrics(ixreDex: IxreDex, categoryId: Int?): List<ModelRubric>? {
        // A null from the repository is passed on as null. Otherwise only children whose graph id
        // is in rubricIds are kept.
        val children = ServiceLocator.repos.rubricRepository.getChildRubrics(categoryId) ?: return null
        return children.filter { rubricIds.contains(it.graphId) }
    }

    override fun loadRubricFacets(ixreDex: IxreDex, categoryId: Int?): List<ModelRubricFacet>? = null

    /**
     * A null rubric stores a CategoryValue whose heading and id are both null.
     */
    override fun onRubricSelected(rubric: ModelRubric?) {
        val parameter = selectedParameter
        if (parameter != null) {
            onValueChanged(parameter, FormValue.CategoryValue(rubric?.heading, rubric?.id))
        }
        getView()?.dismissLoading()
    }

    override fun onGroupSelectorClick(parameter: ParameterItem2, isViewAll: Boolean) {
        // Nothing opens without a view or its toolbar activity.
        getView()?.getToolbarActionBar()?.let { openSelection(it, parameter, isViewAll) }
    }

    /**
     * Every selection result ends here. The value is prepared (phone groups are merged), trimmed
     * and stored, and side effects follow. Values without content are dropped, the shown list is
     * recomputed and the view is updated. selectedParameter is cleared at the end, except when the
     * geolocation value is refused.
     */
    override fun onValueChanged(parameter: ParameterItem2, value: FormValue?) {
        var newValue = value
        if (parameter.type == ParameterType.PHONE_GROUP) {
            // The stored address object is changed in place, so the parts set by separate calls
            // add up. Picking a prefix sets the indicator and code, and later typing sets the
            // number while the indicator is kept.
            val phoneValue = values[parameter] as? FormValue.AddressValue
                ?: FormValue.AddressValue(PhoneNumber(null, null, null))
            // With no selected parameter the call is taken as the typed number. With one, it is
            // taken as a pick from the prefix list, read as a SelectOption.
            if (selectedParameter == null) {
                phoneValue.value.number = (newValue as? FormValue.AddressValue)?.value?.number
            } else {
                phoneValue.value.indicator = ((newValue as? FormValue.ObjectValue)?.value as? SelectOption)?.getDisplayCode()
                phoneValue.value.code = ((newValue as? FormValue.ObjectValue)?.value as? SelectOption)?.value
            }
            newValue = phoneValue
        }

        val trimmed = newValue?.trimmed()
        if (trimmed != null) {
            val previous = values[parameter]
            values[parameter] = trimmed

            val isGeoLocFilter =
                (parameter as? ModelFilter)?.id == ModelFilter.IdType.GEOLOC.code
            if (isGeoLocFilter) {
                val bool = (trimmed as? FormValue.BooleanValue)?.value == true
                // Turning geolocation on is refused unless the view is in multi-select mode. The
                // value just stored is removed, and the early return skips the view update and
                // leaves selectedParameter set.
                if (bool && !isSearchEnabled()) {
                    values.remove(parameter)
                    getView()?.clearSelection()
                    return
                }
            }

            // When the text of a start or end country area changes, the stored address
            // autocomplete on the same side is removed. This keeps an address chosen under the old
            // country from staying stored. Only the first matching key is removed.
            if (previous?.asText() != trimmed.asText() && parameter is FormField) {
                if (parameter.identifier == "startCountryArea") {
                    val key = values.filterKeys { it.identifier == "startAddressAutocomplete" }
                        .toList()
                        .firstOrNull()
                    if (key != null) {
                        values.remove(key.first)
                    }
                } else if (parameter.identifier == "endCountryArea") {
                    val key = values.filterKeys { it.identifier == "endAddressAutocomplete" }
                        .toList()
                        .firstOrNull()
                    if (key != null) {
                        values.remove(key.first)
                    }
                }
            }
        }

        // A value without content is not kept, so an emptied field has no entry at all rather than
        // a blank one.
        if (trimmed == null || !trimmed.hasContent()) {
            values.remove(parameter)
        }

        // A null value clears the parameter. Each parameter whose parent it is loses its value and
        // is replaced by its cleared form, and then the parameter itself is replaced. These
        // replacements only happen when the list is an ArrayList.
        if (newValue == null) {
            parameters.forEach { item ->
                if (item.parentParameter == parameter) {
                    val index = parameters.indexOf(item)
                    values.remove(item)
                    (parameters as? ArrayList<ParameterItem2>)?.set(index, item.clear())
                }
            }
            val index = parameters.indexOfFirst { it == parameter }
            (parameters as? ArrayList<ParameterItem2>)?.set(index, parameter.clear())
            updateVisibleParameters()
            getView()?.clearSelection()
        } else {
            updateVisibleParameters()
            // List types, prefix picks, categories, autocomplete-flagged parameters and booleans
            // clear the view's selection. Other types leave it.
            val shouldClearSelection =
                parameter.type == ParameterType.LIST_UNIQUE ||
                        parameter.type == ParameterType.LIST_MULTIPLE ||
                        parameter.type == ParameterType.LIST_MULTIPLE_INLINE ||
                        (parameter.type == ParameterType.PHONE_GROUP && selectedParameter != null) ||
                        parameter.type == ParameterType.LIST_CATEGORY

            val autoComplete = autoCompleteFlags[parameter] ?: false
            val clearForBoolean = parameter.type == ParameterType.BOOLEAN
            if (shouldClearSelection || autoComplete || clearForBoolean) {
                getView()?.clearSelection()
            }
        }

        // Both paths reach this call with the untrimmed value.
        getView()?.updateParameter(newValue, parameter)
        selectedParameter = null
    }


    override fun onParameterClick(parameter: ParameterItem2) {
        // Help opens only for parameters with a helper modal type. A missing label or text is
        // passed as an empty string.
        val helperType = parameter.helperModalType ?: return
        getView()?.showHelp(helperType, parameter.label ?: "", parameter.helperText ?: "")
    }

    /**
     * Either argument may be null to keep the current one. The shown list is recomputed only when
     * parameters are given, so values passed alone do not change visibility until the next update.
     */
    fun setData(parameters: List<ParameterItem2>?, values: LinkedHashMap<ParameterItem2, FormValue>?) {
        values?.let { this.values = it }
        if (parameters != null) {
            this.parameters = parameters
            updateVisibleParameters()
        }
    }

    /**
     * Clears the selection session and the validation flags. Parameters, values, errors and the
     * view are kept.
     */
    fun reset() {
        initialized = false
        allRequiredFilled = false
        selectionView = null
        fragmentManager = null
        selectedParameter = null
        rubricIds = ArrayList()
    }

    fun clearErrors() {
        errors = emptyMap()
    }

    /**
     * position must be below the shown count. Setting the listener to this sends the row's clicks
     * and edits to onParameterClick, onGroupSelectorClick and onValueChanged.
     */
    fun bindParameterView(position: Int, itemView: ParameterItem) {
        val parameter = visibleParameters[position]
        val value = values[parameter]
        itemView.key = parameter
        itemView.value = value
        // Worked out for every row, but only phone group rows use it.
        val phoneSummary = phoneGroupSummary()
        if (initialized) {
            // Phone group rows show the shared group summary instead of their own error.
            if (parameter.type == ParameterType.PHONE_GROUP) {
                if (phoneSummary != null) {
                    itemView.showWarning(phoneSummary)
                } else {
                    itemView.hideWarning()
                }
            } else {
                val error = FormValue.resolveError(parameter, value, errors[parameter.identifier])
                if (error == null) {
                    itemView.hideWarning()
                } else {
                    itemView.showWarning(error)
                }
            }
        }
        itemView.bind()
        // Only an editable of true enables the view, so null disables it.
        val enabled = itemView.key?.editable ?: false
        itemView.setEnabled(enabled)
        itemView.listener = this
    }

    fun getParameters(): List<ParameterItem2> {
        return visibleParameters
    }

    /**
     * The live map is returned, so changes made by callers change the stored values.
     */
    fun getValues(): LinkedHashMap<ParameterItem2, FormValue> {
        return values
    }

    fun getCount(): Int {
        // Gives the same figure as count.
        return visibleParameters.size
    }

    /**
     * Parameters whose editable is false or null are ignored. Opening selects the parameter,
     * so the result callbacks know where to write.
     */
    fun openSelection(activity: AppCompatActivity, itemObject: ParameterItem2, isSearchAll: Boolean = false) {
        if (itemObject.editable != true) return
        // Clears any earlier controller, so only the branches below that find options set one.
        selectionView = null
        setSelectedParameter(itemObject)

        // Single-choice types open a selection screen, and the two multiple-list types open one in
        // multiple mode. Other types open nothing but remain selected.
        if (itemObject.type == ParameterType.LIST_UNIQUE ||
            itemObject.type == ParameterType.PHONE_GROUP ||
            itemObject.type == ParameterType.LIST_CATEGORY) {

            // This fragment gets the selection state and listener in every branch, even when the
            // shown fragment is the rubric tree or the autocomplete.
            var rootFragment: SelectionFragment = SelectionFragment()
            var surroundingFragment: Fragment?

            if (isSearchAll) {
                // The search-all case shows the rubric autocomplete, whose result arrives through
                // onRubricSelected.
                surroundingFragment = NavigationFragment.newInstance(RubricAutoCompleteFragment.create(this))
            } else if (itemObject.identifier == ModelFilter.IdType.RUBRIC.code ||
                (itemObject is FormField && itemObject.identifier == "rubric_search")
            ) {
                rubricController = IxreDex()
                rubricController?.listener = this
                rubricController?.provider = this

                // For the rubric filter, the ids come from the parameter's own options. For
                // rubric_search, the root rubrics are first turned into property values with their
                // id as text, so rubricIdsFromRubrics can parse them.
                rubricIds = if (itemObject.identifier == ModelFilter.IdType.RUBRIC.code) {
                    rubricIdsFromRubrics(selectedParameter?.selectableValues)
                } else {
                    val roots = ServiceLocator.repos.rubricRepository.getChildRubrics(null).orEmpty()
                    val rootValues = roots.map { rubric ->
                        ModelPropertyValue(rubric.heading, rubric.id.toString(), null)
                    }
                    rubricIdsFromRubrics(rootValues)
                }

                val title = ServiceLocator.repos.translationRepository.getLabel(CodeKey.RubricSelection.key)

                // Reads the current category: rubric_search stores a CategoryValue, while the
                // rubric filter stores an ObjectValue holding the id as text.
                val categoryId = if (itemObject is FormField && itemObject.identifier == "rubric_search") {
                    (values[itemObject] as? FormValue.CategoryValue)?.categoryId
                } else {
                    (values[itemObject] as? FormValue.ObjectValue)?.value?.let { it as? ModelPropertyValue }
                        ?.value?.toIntOrNull()
                }

                val categoryIds = categoryId
                    ?.let { id -> ServiceLocator.repos.rubricRepository.getParentId(id) }
                    ?.let { nodeId -> ServiceLocator.repos.rubricRepository.findRubricIdsByGraph(nodeId) }
                // When the stored category resolves to a path, the tree opens at that path.
                // Otherwise it opens at the root with the same title.
                val selectorRoot = if (categoryIds != null && rubricController != null) {
                    rubricController?.navigateToSequence(categoryIds, title)
                } else {
                    null
                }
                surroundingFragment = selectorRoot ?: rubricController?.createRootFragment(title)
            } else {
                // Parameters that are not filters use the plain SelectionFragment.
                if (itemObject is ModelFilter) {
                    if (itemObject.autocomplete == true) {
                        // An autocomplete filter with a URL that parses is looked up remotely.
                        // Without one, the local autocomplete uses the filter's ModelPropertyValue
                        // values.
                        val url = itemObject.autocompleteUrl?.let { it.toHttpUrlOrNull() }
                        if (url != null) {
                            rootFragment = if (itemObject.id == ModelFilter.IdType.AUTOCOMPLETE_ADRESS.code) {
                                // The address autocomplete gets the stored country and region ids
                                // in a map under countryNameTrId and areaNameTrId. Each missing id
                                // is left out.
                                val countryId = findFilterValue(
                                    values,
                                    ModelFilter.IdType.COUNTRY
                                )?.let { it as? FormValue.ObjectValue }?.value?.let { it as? ModelPropertyValue }?.value
                                val areaId = findFilterValue(
                                    values,
                                    ModelFilter.IdType.REGION
                                )?.let { it as? FormValue.ObjectValue }?.value?.let { it as? ModelPropertyValue }?.value
                                val areaIds = mutableMapOf<String, String>().apply {
                                    if (countryId != null) put("countryNameTrId", countryId)
                                    if (areaId != null) put("areaNameTrId", areaId)
                                }
                                AutoCompleteFragment.newInstance(
                                    DataSource.Remote(url),
                                    areaIds,
                                    "value",
                                    null
                                )
                            } else {
                                AutoCompleteFragment.newInstance(DataSource.Remote(url), null, null, null)
                            }
                        } else {
                            // This local name hides the values field inside this branch.
                            val values = itemObject.values?.filterIsInstance<ModelPropertyValue>() ?: ArrayList()
                            rootFragment = AutoCompleteFragment.newInstance(DataSource.NoSource, null, null, values)
                        }
                    } else {
                        rootFragment.toolbarTitle = itemObject.title
                    }
                }

                // Replaces the title set just above, using an empty string when the title is null.
                rootFragment.toolbarTitle = itemObject.title ?: ""
                surroundingFragment = NavigationFragment.newInstance(rootFragment)
            }

            // The preselected item is the stored ObjectValue's item. For a phone group form field,
            // it is the option whose value equals the stored code.
            val selectedItem = values[itemObject]?.let { value ->
                (value as? FormValue.ObjectValue)?.value
                    ?: if (value is FormValue.AddressValue && itemObject is FormField) {
                        itemObject.selectableValues?.firstOrNull { (it as? SelectOption)?.value == value.value.code }
                    } else {
                        null
                    }
            }
            val selectionState = SelectionState()
            // Town and address fields get a country-scoped controller only when a country area
            // value is stored. Otherwise selectionView stays null.
            if (itemObject is FormField && (
                    itemObject.identifier == AddressFieldType.Town.code ||
                    itemObject.identifier == AddressFieldType.AddressAutocomplete.code)
            ) {
                val country = values.toList().firstOrNull {
                    it.first.identifier == AddressFieldType.CountryArea.code
                }
                val countryId = country?.second?.asText()
                countryId?.let { selectionView = SelectionController(SelectionType.CountrySelection(it), true) }
            } else if (itemObject is FormField &&
                (itemObject.identifier == "startAddressAutocomplete" || itemObject.identifier == "endAddressAutocomplete")
            ) {
                // Each side reads the country stored under its own country area identifier.
                val countryKey = if (itemObject.identifier == "startAddressAutocomplete") {
                    "startCountryArea"
                } else {
                    "endCountryArea"
                }
                val country = values.toList().firstOrNull { it.first.identifier == countryKey }
                val countryId = country?.second?.asText()
                countryId?.let { selectionView = SelectionController(SelectionType.CountrySelection(it), true) }
            } else if (itemObject is FormField && itemObject.identifier == "rubric_search") {
                val roots = ServiceLocator.repos.rubricRepository.getChildRubrics(null).orEmpty()
                // rubric_search lists the root rubrics.
                selectionView = SelectionController(roots, itemObject.isHidden)
            } else {
                itemObject.selectableValues?.let { selectionView = SelectionController(it, itemObject.isHidden) }
            }
            selectionState.view = selectionView
            if (selectedItem != null) selectionState.setItem(selectedItem)
            rootFragment.selectionState = selectionState
            rootFragment.setListener(this)
            // The rubric branch can end with no fragment, and then nothing is shown and
            // fragmentManager is left as it was.
            if (surroundingFragment != null) {
                val manager = activity.supportFragmentManager
                manager.showFragment(surroundingFragment, activity, "SelectionFragment_TAG")
                fragmentManager = activity.supportFragmentManager
            }
        } else if (itemObject.type == ParameterType.LIST_MULTIPLE || itemObject.type == ParameterType.LIST_MULTIPLE_INLINE) {
            // Multiple mode, whose result arrives through onItemsSelected as a list.
            val state = SelectionState().apply { mode = SelectionMode.Multiple }
            itemObject.selectableValues?.let {
                selectionView = SelectionController(it, itemObject.isHidden)
                state.view = selectionView
            }
            val selectedItem = values[itemObject]
            // Only a stored ListValue is restored, copied into a new list for the screen.
            if (selectedItem != null) {
                (selectedItem as? FormValue.ListValue)?.values?.let { items ->
                    state.items = ArrayList(items)
                }
            }
            val fragment = SelectionFragment.create(itemObject.title ?: "", null, state)
            fragment.setListener(this)
            val nav = NavigationFragment.newInstance(fragment)
            val manager = activity.supportFragmentManager
            manager.showFragment(nav, activity, "SelectionFragment_TAG")
            fragmentManager = activity.supportFragmentManager
        }
    }

    fun isSearchEnabled(): Boolean {
        // Returns false when there is no view.
        return getView()?.isMultiSelectMode() ?: false
    }

    /**
     * Finds the screen shown under the shared tag and attaches this as its listener. It tries a
     * SelectionFragment root first, then a rubric autocomplete root. fragmentManager is taken from
     * the view either way, and becomes null without a view.
     */
    fun restoreFragment(activity: FragmentActivity?) {
        activity?.supportFragmentManager?.let { manager ->
            val navigation = manager.findFragmentByTagDeep("SelectionFragment_TAG") as? NavigationFragment
            val selectionFragment = navigation?.rootFragment as? SelectionFragment
            if (selectionFragment != null) {
                selectionFragment.setListener(this)
            } else {
                val autoCompleteNav =
                    manager.findFragmentByTagDeep("SelectionFragment_TAG") as? NavigationFragment
                val autoCompleteFragment = autoCompleteNav?.rootFragment as? RubricAutoCompleteFragment
                autoCompleteFragment?.attachListener(this)
            }
        }
        fragmentManager = getView()?.getHostFragmentManager()
    }

    /**
     * The option list is replaced only when the identifier is found and the list is an ArrayList.
     * The shown list is recomputed either way.
     */
    fun updateParameterValues(code: String, values: List<SelectableValue>) {
        val index = parameters.indexOfFirst { it.identifier == code }
        if (index != -1) {
            (parameters as? ArrayList<ParameterItem2>)?.set(index, parameters[index].withSelectableValues(values))
        }
        updateVisibleParameters()
        // The rows are drawn again, so the new values show whichever answer (regions or prefix) came last.
        getView()?.clearSelection()
    }

    fun setView(value: ParameterEditorView?) {
        // A null argument drops the reference, so getView returns null.
        viewRef = if (value == null) null else WeakReference<ParameterEditorView>(value)
    }

    fun getView(): ParameterEditorView? = viewRef?.get()

    /**
     * Picks the option whose label equals newValue, as if the user had chosen it, and stores it
     * through onValueChanged. The options always come from the parameter list. If no label
     * matches, nothing changes and selectedParameter is left as it was.
     */
    fun selectOptionByCode(code: String, newValue: String) {
        val parameter = parameters.indexOfFirst { it.identifier == code }
            .takeIf { it != -1 }
            ?.let { parameters[it] }
        val options = parameter?.selectableValues
        // A matching key among the stored values takes precedence over the parameter list.
        val item = values.keys.lastOrNull { it.identifier == code } ?: parameter
        item?.let { param ->
            val selection = options?.firstOrNull { it.label == newValue }
            if (selection != null) {
                selectedParameter = param
                onValueChanged(param, FormValue.ObjectValue(selection))
            }
        }
    }
}

/**
 * The code under which a parameter's value and server errors are keyed: a form field's identifier,
 * a rubric property's code or a filter's id.
 */
private val ParameterItem2.identifier: String?
    get() = when (this) {
        is FormField -> identifier
        is ProductProperty -> code
        is ModelFilter -> id
        else -> null
    }

/**
 * The value stored for the filter with the given id, or null.
 */
private fun findFilterValue(values: Map<ParameterItem2, FormValue>, type: ModelFilter.IdType): FormValue? =
    values.entries.firstOrNull { (it.key as? ModelFilter)?.id == type.code }?.value
