/*
 * Keeps the user's option selection for a listing being inserted and turns it into two observable
 * streams: the rows to draw and a header with the formatted total price. Every public mutator
 * edits the shared OptionSelection, then rebuilds the rows, then the header, in that order.
 * setOptionsResults must run first, because the other mutators leave the selection untouched while
 * it is null. A separate shared flow carries one-shot events that open the credit-pack chooser
 * when the buy-credits row is tapped. selectCredit feeds the chosen pack back into the selection.
 */
package classifieds.insertion.options

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.LabelProvider
import app.catalog.SessionStore
import app.core.ServiceLocator
import app.dealers.OrderPriceCalculator
import app.extensions.iconResForAppType
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import app.insertion.state.OptionSelection
import app.option.OptionParameter
import app.option.OptionValue
import app.options.OptionChange
import app.options.OptionDescriptor
import app.pricing.TotalAndPreviewComponentUiModel
import app.support2.toApplicationType
import app.ui.PriceFormatter
import app.util.CurrencyFormats
import button.ButtonComponentUiModel
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.options.ModelOption
import eu.fenrifen.core.models.options.ModelOptionCredit
import eu.fenrifen.core.models.options.ModelOptionItemsParameter
import eu.fenrifen.core.models.options.ModelOptionPropertyValue
import eu.fenrifen.core.models.options.ModelOptionResults
import eu.fenrifen.core.models.options.OptionPropertyType
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Factory supplies these from ServiceLocator. The label provider gives every fixed text, the
 * calculator gives the header total, and the toggles plus the session decide which row layout is
 * used.
 */
class OptionsViewModel(
    private val translationRepo: LabelProvider,
    private val computeInsertionOptionsTotalUseCase: OrderPriceCalculator,
    private val features: FeatureToggles,
    private val sessionRepo: SessionStore
) : ViewModel() {

    /**
     * results holds the offered options and page texts, values maps each chosen option to its
     * parameter values, and credit is the chosen pack. The remove and put helpers below reassign
     * its values map.
     */
    var options: OptionSelection? = null
        private set


    /**
     * Rebuilt as a whole by publishItems after each change.
     */
    private val itemsState = MutableStateFlow<List<OptionDescriptor>>(emptyList())
    val items: StateFlow<List<OptionDescriptor>> = itemsState.asStateFlow()

    /**
     * Stays empty until the first publishHeader call.
     */
    private val headerState =
        MutableStateFlow(TotalAndPreviewComponentUiModel.empty())
    val header: StateFlow<TotalAndPreviewComponentUiModel> = headerState.asStateFlow()


    /**
     * There is no replay and no buffer, so an event emitted while nothing collects is lost; the
     * screen must be collecting before the buy-credits row is tapped.
     */
    private val creditEvents = MutableSharedFlow<ScreenState>()
    val creditEventsFlow: SharedFlow<ScreenState> = creditEvents.asSharedFlow()
    var selectedKey:String? = null

    sealed class ScreenState {
        /**
         * Payload for the credit-pack chooser: its title, the remaining-credits text, the packs on
         * offer and the pack already chosen, if any.
         */
        class Loaded(
            val title: String,
            val currentCreditsLabel: String,
            val creditOptions: List<ModelOptionCredit>,
            val selectedCreditOption: ModelOptionCredit?

        ) : ScreenState()

    }

     /**
      * Created on the first price formatting and reused for every header update.
      */
     private val priceFormatter by lazy {
         PriceFormatter()
     }
    /** Tags "<optionId>-<value>" built from the option's current values */
    private fun buildOptionTags(option: ModelOption): List<String> {
        val valueMap: LinkedHashMap<OptionParameter, OptionValue> =
            options?.values?.get(option) ?: LinkedHashMap()
        // Example: option id 7 with an IntValue of 3 yields "7-3". A ListValue yields one tag per
        // ModelOptionPropertyValue it contains. A null IntValue and any other value kind add
        // nothing, and an option absent from the selection gives an empty list.
        return valueMap
            .values
            .flatMap {
                when (it) {
                    is OptionValue.ListValue -> it.values
                        .filterIsInstance<ModelOptionPropertyValue>()
                        .map { selectableValue ->
                            "${option.id}-${selectableValue.value}"
                        }

                    is OptionValue.IntValue -> it.value?.let { value ->
                        listOf("${option.id}-${value.toInt()}")
                    } ?: emptyList()
                    else -> emptyList<String>()
                }
            }
    }

    /** Publica la lista de opciones */
    private fun publishItems() {
        val updatedItems = mapItems(options?.results)
        itemsState.value = updatedItems
    }

    private fun publishHeader() {
            // Sums the per-option value maps plus the chosen credit. With no selection the total
            // falls back to 0.0, and the label still shows a zero price.
            val total = options?.values?.values?.let { values ->
                computeInsertionOptionsTotalUseCase.calculateTotalPrice(
                    values = values,
                    creditOption = options?.credit
                )
            } ?: 0.0
            // Reads as the translated total label, a colon, then the price in the session currency
            // with two decimals, flagged as before taxes.
            headerState.value = TotalAndPreviewComponentUiModel(
                priceLabel = "" +
                        "${translationRepo.getLabel(CodeKey.TotalLabel.key)}: " +
                        priceFormatter.formatPrice(
                            price = total.toFloat(),
                            beforeTaxes = true,
                            formatter =CurrencyFormats.sessionCurrencyFormat(2)),
                buttonLabel = translationRepo.getLabel(CodeKey.PreviewButton.key)
            )

    }


    /**
     * True only when the toggle is on and a session exists whose accountEnabled is exactly false;
     * a missing session or a null flag gives false.
     */
    private fun shouldShowNewBuyOptions(): Boolean =
         features.isEnabled(FeatureKey.NewBuyOptionsForNonPros) && sessionRepo.session?.accountEnabled == false

    /**
     * Builds the option rows first, then prepends the header rows by inserting at index 0, so the
     * last insert ends up on top.
     */
    private fun mapItems(optionResults: ModelOptionResults?): List<OptionDescriptor> {
        // This local list shadows the options property inside this method; this.options below
        // refers to the selection.
        val options: List<ModelOption> = optionResults?.options ?: emptyList()
        val tempItems: MutableList<OptionDescriptor> = options.map { option ->

            val dependencyId = option.groupOptionsDependencies?.firstOrNull { id ->
                options.firstOrNull { it.id == id }?.isSelected() == true
            }
            // dependencyId is the first id in this option's dependency group whose option is
            // currently selected. A notice is shown only then. The row is disabled when that
            // notice is non-null or when the option itself has enabled == false.
            val dependencyNotice = if (dependencyId != null) {
                option.groupOptionsDependencyNotice
            } else null
            val isEnabled = dependencyNotice == null && option.enabled != false

            // Under the new buy layout each option becomes a ChoiceItem carrying its picture and
            // the tags from buildOptionTags. Otherwise it becomes a plain OptionItem with a
            // selected flag.
            if (shouldShowNewBuyOptions()) {
                // A null picto falls back to the no-image drawable below.
                val pictoResId = option.picto?.let { it.iconResForAppType(ApplicationType.toApplicationType()) }

                OptionDescriptor.ChoiceItem(
                    option = option,
                    imageResourceId = pictoResId ?: R.drawable.no_image_listing,
                    selectedItemsIds = buildOptionTags(option),
                    isEnabled = isEnabled,
                    dependencyNotice = dependencyNotice
                )
            } else {
                OptionDescriptor.OptionItem(
                    option = option,
                    isSelected = option.isSelected(),
                    isEnabled = isEnabled,
                    infoMessage = dependencyNotice
                )
            }
        }.toMutableList()

         // The page title from the results replaces the translated title only under the new buy
         // layout.
         var title = translationRepo.getLabel(CodeKey.Title.key)
         this.options?.results?.pageTitle?.let { pageTitle ->
             if (shouldShowNewBuyOptions()) {
                 title = pageTitle
             }
         }
         var subtitle = translationRepo.getLabel(CodeKey.Subtitle.key)
         val remainingCreditsLabel = this.options?.results?.remainingCreditsLabel

         // After the three inserts at index 0, the top reads: subtitle row with remaining credits,
         // title row, the info banner if present, then the options.
         this.options?.results?.pageDescription?.let { infoText ->
             if (shouldShowNewBuyOptions()) {
                 tempItems.add(
                     0, OptionDescriptor.SubtitleItem(
                         id = "INFO_BANNER_ID",
                         text = infoText
                     )
                 )
             }
         }
         tempItems.add(
                 0, OptionDescriptor.ExplanationItem(
                     text = title,
                     explanationEnabled = false,
                     explanation = null,
                     credits = null
                 )
             )
         tempItems.add(
             0, OptionDescriptor.ExplanationItem(
                 text = null,
                 explanationEnabled = true,
                 explanation = subtitle,
                 credits = remainingCreditsLabel
             )
         )



        // Both inserts use index 1. With a chosen pack, the order below the subtitle row is:
        // selected-pack label, buy button, title row. Without a button label neither row appears,
        // even if a pack is chosen.
        optionResults?.buyCreditsButtonLabel?.let { buyCreditsButtonLabel ->
            tempItems.add(
                1, OptionDescriptor.IconItem(
                    id ="BUY_CREDITS_BUTTON_ID",
                    // The button's text is the component's dark button_text: on the app's primary blue it
                    // reads (the near-black mbd_base made it a dark bar with no readable word).
                    uiModel = ButtonComponentUiModel(
                        buyCreditsButtonLabel,
                        R.color.primary,
                        R.color.mbd_base_alpha_50
                    ),


                )
            )
            this.options?.credit?.let { credit ->
                tempItems.add(
                    1, OptionDescriptor.TitleItem(
                        id = "BUY_CREDITS_SELECTED_PACK_LABEL_ID",
                        text = credit.label
                    )
                )
            }
        }

        // Legal references go last, separated by blank lines, and only under the new buy layout.
        this.options?.results?.references?.let { references ->
            if (shouldShowNewBuyOptions()) {
                tempItems.add(OptionDescriptor.DividerTextItem(id ="LEGAL_MENTION__ID",
                    text = references.joinToString(separator = "\n\n"),
                            showTopDivider = true,
                            textSizeSp =10f,
                            lineSpacingMultiplier =.8f ))
            }
        }
        return tempItems
    }

    /**
     * Selected means the option has an entry in the selection's values, whatever that entry holds.
     * This reads the property, not mapItems' local list.
     */
    private fun ModelOption.isSelected(): Boolean =
        options?.values?.containsKey(this) ?: false


    /**
     * Applies one user change to an option's values, then either stores the option or drops it
     * from the selection, and republishes.
     */
    fun toggleItem(option: ModelOption, item: OptionChange) {
        var toRemove = false
        val valueMap =
            (options?.values?.get(option) ?: LinkedHashMap()) as LinkedHashMap<OptionParameter, OptionValue>

        when (item) {
            is OptionChange.OptionSelected -> {
                // The BOOLEAN parameter wrapping the tapped item is the key that records which
                // item of the option is chosen.
                val key = ModelOptionItemsParameter(
                    type = OptionPropertyType.BOOLEAN,
                    items = listOf(item.optionItem)
                )

                // Tapping the already chosen item deselects the option. Tapping another item
                // clears every stored value of the option and keeps only this one, so at most one
                // item remains.
                if (valueMap[key] != null) {
                    valueMap.clear()
                    toRemove = true
                } else {
                    valueMap.clear()
                    valueMap[key] = OptionValue.IntValue(item.optionItem.itemId)
                }
            }

            is OptionChange.PropertyChange -> {
                val existingValue = valueMap[item.property]
                // Toggles the model in the property's list: a present model is removed and an
                // absent one appended. If the property held no list yet, the list starts with just
                // this model.
                val updatedList = when (existingValue) {
                    is OptionValue.ListValue -> {
                        if (existingValue.values.contains(item.model)) {
                            existingValue.values - item.model
                        } else {
                            existingValue.values + item.model
                        }
                    }
                    else -> listOf(item.model)
                }

                valueMap[item.property] = OptionValue.ListValue(updatedList)

                val selectionKey = ModelOptionItemsParameter(
                    type = OptionPropertyType.BOOLEAN,
                    items = listOf(item.optionItem)
                )

                // A non-empty list also marks the item as chosen. An empty list drops the whole
                // option, including the empty list just written.
                if (updatedList.isNotEmpty()) {
                    valueMap[selectionKey] = OptionValue.IntValue(item.optionItem.itemId)
                } else {
                    toRemove = true
                }
            }
        }

        if (toRemove) {
            options?.remove(option)
        } else {
            options?.put(option, valueMap)

            // Keeping this option removes from the selection every other selected option whose
            // dependency group lists this option's id. This matches mapItems, which flags such
            // rows once this option is selected.
            val relatedOptions = options?.results?.options?.filter { relatedOption ->
                relatedOption.id != option.id &&
                        relatedOption.groupOptionsDependencies?.contains(option.id) == true &&
                        relatedOption.isSelected()
            }

            relatedOptions?.forEach { relatedOption ->
                options?.remove(relatedOption)
            }
        }

        // Rows first, then header; both read the updated selection.
        publishItems()
        publishHeader()
    }

    /**
     * Replaces the selection as a whole, discarding any edits made to the previous one.
     */
    fun setOptionsResults(optionsViewModel: OptionSelection){
        options = optionsViewModel
        publishItems()
        publishHeader()
    }

    /**
     * Overwrites the option's values with the given map, which also selects the option if it was
     * not. Does nothing to the selection while its values are null.
     */
    fun updateOptionValues(modelOption: ModelOption, values: LinkedHashMap<OptionParameter, OptionValue>){
        options?.put(modelOption, values)
        publishItems()
        publishHeader()
    }

     fun  onButtonClick(id:String){

        // Matches the id given to the buy-credits row in mapItems; other ids are ignored.
        if (id == "BUY_CREDITS_BUTTON_ID"){
            // Without a modal title or a remaining-credits label, no event is sent.
            val title = options?.results?.buyCreditsTitleModal ?:return
            val currentCreditsLabel =   options?.results?.remainingCreditsLabel?:return

            // emit suspends, so it runs in the view model's scope. The pack list falls back to
            // empty when the results carry none.
            viewModelScope.launch {
                creditEvents.emit(
                    ScreenState.Loaded(
                        title,
                        currentCreditsLabel,
                        options?.results?.credits?: emptyList(),
                        options?.credit
                    )
                )

            }
        }
    }

    /**
     * Changing the pack alters both the selected-pack row and the total.
     */
    fun selectCredit(selectedCreditOption: ModelOptionCredit) {
        options?.credit = selectedCreditOption
        publishItems()
        publishHeader()
    }

    fun removeOption(option: ModelOption){
        options?.remove(option)
        publishItems()
        publishHeader()
    }

    /**
     * minus builds a new map that is reassigned. When values is null it stays null, so the removal
     * is skipped.
     */
    private fun OptionSelection.remove(option: ModelOption) {
        values = values?.minus(option)
    }

    /**
     * plus replaces an existing entry for the option or adds one. When values is null, nothing is
     * stored.
     */
    private fun OptionSelection.put(option: ModelOption, map: LinkedHashMap<OptionParameter, OptionValue>) {
        values = values?.plus(option to map)
    }

    /**
     * Builds the view model from ServiceLocator dependencies. No default arguments are passed, and
     * the SavedStateHandle and key are not used.
     */
    class Factory(owner: SavedStateRegistryOwner)
        : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * Whatever modelClass asks for, an OptionsViewModel is returned through this cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T =

            OptionsViewModel( ServiceLocator.authProvider.translationRepo,ServiceLocator.useCases.computeInsertionOptionsTotalUseCase,ServiceLocator.featureToggles,
                ServiceLocator.authProvider.sessionRepo)
                as T
    }
}
