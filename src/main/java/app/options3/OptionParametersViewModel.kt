/*
 * Holds the editing state for one model option's parameters and reports UI work as a flow of
 * actions. The parameter list is a synthetic boolean items parameter followed by the option's own
 * properties, and construction fills in values for non-editable parameters. A multi-selection
 * parameter goes through startMultipleSelection, which remembers it and emits SelectionChanged;
 * the picker's answer arrives in onItemsSelected, which stores it as a ListValue and emits
 * ReloadParameter.
 */
package app.options3

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.classified.category.SelectableValue
import app.option.OptionParameter
import app.option.OptionValue
import app.option.parseValue
import eu.fenrifen.core.models.options.ModelOption
import eu.fenrifen.core.models.options.ModelOptionItemsParameter
import eu.fenrifen.core.models.options.OptionPropertyType
import item.selection.SelectionListener
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

class OptionParametersViewModel(
    val modelOption: ModelOption,
    val position: Int,
    var optionParameterValuesMap: LinkedHashMap<OptionParameter, OptionValue>?
) : ViewModel(), SelectionListener {

    /**
     * Declared before the init block, so the list already exists when default values are computed
     * from it.
     */
    val parameters = createParameterList()
    /**
     * Parameter whose multi-selection is open; onItemsSelected stores the result under it, and
     * both selection callbacks clear it.
     */
    private var selectedParameter: OptionParameter? = null

    /**
     * With no replay and one extra slot that drops the oldest entry, emit never suspends; a slow
     * collector loses older pending actions, and actions emitted while nothing collects are gone.
     */
    private val actionChannel = MutableSharedFlow<ParameterAction>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val actions = actionChannel.asSharedFlow()

    sealed class ParameterAction : Parcelable {
        @Parcelize
        class SelectionChanged(
            val title: String,
            val selectableItems: List<@RawValue SelectableValue>,
            val selectedItems: ArrayList<@RawValue SelectableValue>?,
            val parameter: OptionParameter
        ) : ParameterAction()

        @Parcelize
        object Dismissed : ParameterAction()

        @Parcelize
        class ReloadParameter(val reloadParameter: OptionParameter?) : ParameterAction()

        @Parcelize
        class RemoveParameter(val parameter: OptionParameter) : ParameterAction()
    }

    init {
        // The supplied map is changed in place, and defaults overwrite values it already holds for
        // non-editable parameters; only a null map is replaced by a new one.
        optionParameterValuesMap?.putAll(createDefaultValues(parameters))
            ?: run {
                optionParameterValuesMap = createDefaultValues(parameters)
            }
    }

    // Only parameters explicitly marked as not editable get a value up front.
    private fun createDefaultValues(options: List<OptionParameter>): LinkedHashMap<OptionParameter, OptionValue> =
        options
            .filter { option -> !(option.isEditable ?: true) }
            .mapNotNull { option -> option.parseValue()?.let { value -> option to value } }
            .toMap(LinkedHashMap())

    private fun createParameterList(): List<OptionParameter> = buildList {
        // The items parameter is always first, ahead of the option's properties; null properties
        // add nothing.
        add(modelOption.createItemsParameter())
        modelOption.properties?.let { addAll(it) }
    }

    private fun ModelOption.createItemsParameter() = ModelOptionItemsParameter(OptionPropertyType.BOOLEAN, items ?: emptyList())

    override fun onItemsSelected(items: List<SelectableValue>) {
        selectedParameter?.let {
            optionParameterValuesMap?.put(it, OptionValue.ListValue(items))
        }

        viewModelScope.launch {
            actionChannel.emit(ParameterAction.ReloadParameter(selectedParameter))
            selectedParameter = null
        }
    }

    override fun onItemSelected(item: SelectableValue) {
        selectedParameter = null
    }

    fun removeParameter(parameter: OptionParameter) {
        optionParameterValuesMap?.remove(parameter)

        viewModelScope.launch {
            actionChannel.emit(ParameterAction.RemoveParameter(parameter))
        }
    }

    fun startMultipleSelection(parameter: OptionParameter) {
        // Parameters of any other type are ignored and leave selectedParameter unchanged.
        if (parameter.propertyType != OptionPropertyType.LIST_MULTIPLE_SELECTION) return

        selectedParameter = parameter
        // Values that are not SelectableValue are dropped; null values give an empty choice list.
        val selectableItems = parameter.values?.filterIsInstance<SelectableValue>() ?: emptyList()

        // Only a stored ListValue preselects entries; any other or missing value gives null.
        val selectedItems = (optionParameterValuesMap?.get(parameter) as? OptionValue.ListValue)?.values

        viewModelScope.launch {
            actionChannel.emit(
                ParameterAction.SelectionChanged(
                    title = parameter.key ?: "",
                    selectableItems = selectableItems,
                    selectedItems = selectedItems?.let { ArrayList(it) },
                    parameter = parameter
                )
            )
        }
    }

    /**
     * Builds the view model from its constructor arguments alone, ignoring the SavedStateHandle,
     * and hands over the same map instance it was given.
     */
    class OptionParametersViewModelFactory(
        private val modelOption: ModelOption,
        private val position: Int,
        private var optionParameterValuesMap: LinkedHashMap<OptionParameter, OptionValue>?,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            @Suppress("UNCHECKED_CAST")
            return OptionParametersViewModel(modelOption, position, optionParameterValuesMap) as T
        }
    }
}
