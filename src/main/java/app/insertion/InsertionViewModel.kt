/*
 * Loads the price list for the chosen rubric and classified type and turns it into screen state,
 * while also sending one-shot effects and supplying child rubrics to the rubric picker. bind must
 * run first: until it sets the selection, reload does nothing and the state stays Idle. Each
 * change to the selection goes through reload, which cancels the previous fetch and publishes
 * Loading, then Loaded or Idle, on a StateFlow. The renew-price table built during a load is kept
 * so a later deeplink can show it as a modal. Effects go out on a SharedFlow, and Factory builds
 * the view model from ServiceLocator dependencies.
 */
package app.insertion

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import androidx.savedstate.SavedStateRegistryOwner

import app.core.ServiceLocator
import app.catalog.ClassifiedTypeRepo
import app.catalog.LabelProvider
import app.catalog.RubricRepository
import app.catalog.SessionStore
import app.classified.price.ParameterCell
import app.classified.price.ParameterItem
import app.classified.price.ParameterItemProperties
import app.classified.price.ParameterTable
import app.classified.price.ParameterType
import app.insertion.state.RubricSelection
import app.ixredex.RubricProvider
import app.ixredex.IxreDex
import app.tablecomponent.MBDTableComponentUIModel
import app.featuretoggles.FeatureToggles

import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import eu.fenrifen.core.models.sync.ModelClassifiedType

import item.selection.SelectionView

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import rubric.RubricSource

class InsertionViewModel(
    private val getInsertionPriceListUseCase: RubricSource,
    private val sessionRepo: SessionStore,
    private val classifiedTypeRepo: ClassifiedTypeRepo,
    private val rubricRepo: RubricRepository,
    private val translationRepo: LabelProvider,
    private val features: FeatureToggles,
) : ViewModel(), RubricProvider {

    /**
     * Holds the type, rubric and rubric sequence the load reads; null until bind, and the
     * selection handlers write into it in place rather than replacing it.
     */
    var rubricViewModel: RubricSelection? = null
        private set

    var pageTitle: String? = null
        private set

    var index: Int = 0

    var sequence: List<Int> = mutableListOf()
    var facets: List<SelectionView> = mutableListOf()

    /**
     * Moves Idle to Loading to Loaded, or back to Idle when a fetch or build fails.
     */
    private val mutableState = MutableStateFlow<UiState>(UiState.Idle)
    val state = mutableState.asStateFlow()

    /**
     * With replay 0 an effect sent while nothing collects is lost. The single extra slot with
     * DROP_OLDEST means emit never suspends, and a slow collector sees only the newest of two
     * quick effects.
     */
    private val eventChannel = MutableSharedFlow<Effect>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val events = eventChannel.asSharedFlow()

    // holds the status of table, it can be null if no table for current selection
    private var table: ParameterTable? = null

    // the price load currently running, replaced on each reload
    private var loadJob: Job? = null

    /**
     * Stores the selection and title, then starts the first load at once.
     */
    fun bind(rubricViewModel: RubricSelection, pageTitle: String?) {
        this.rubricViewModel = rubricViewModel
        this.pageTitle = pageTitle
        reload()
    }

    /**
     * Runs only when type, rubric and the session account id are all present; otherwise the state,
     * the table and any running load stay untouched. Cancelling the old job before starting a new
     * one stops a slower earlier response from overwriting a newer selection.
     */
    private fun reload() {
        val type = rubricViewModel?.type
        val rubric = rubricViewModel?.rubric
        val accountId = sessionRepo.session?.accountId

        if (type != null && rubric != null && accountId != null) {
            table = null
            mutableState.value = UiState.Loading

            loadJob?.cancel()
            loadJob = viewModelScope.launch {
                mutableState.value = try {
                    // A null response becomes an IllegalStateException here, which the catch turns
                    // into Idle. A missing catalog code is sent as an empty string, and the
                    // account id is passed as the activity domain.
                    val model = checkNotNull(getInsertionPriceListUseCase.fetchRubric(
                        rubricId = rubric.id,
                        classifiedType = type.catalogType.code.orEmpty(),
                        activityDomainId = accountId
                    ))

                    UiState.Loaded(
                        titleProperties = model.titleParameter?.properties,
                        tableUIModel = if (model.hasNonFreePrice) {
                            table = buildTable(model.renewPrices).toComponentModel()
                            buildTable(model.prices)
                        } else {
                            null
                        },
                        priceProperties = model.pricesMessageComponent?.properties,
                        subSentenceRenewProperties = model.subSentencesRenewParameter?.properties,
                        subSentenceRenewPriceProperties = model.subSentencesRenewPriceParameter?.properties,
                        commercialMessageProperties = model.commercialMessageParameter?.properties,
                        bundleLbcSingleAdTextProperties = model.bundleLbcSingleAdText?.properties,
                        bundleLbcSingleAdPictureProperties = model.bundleLbcSingleAdPicture?.properties
                    )
                } catch (e: Exception) {
                    // Rethrowing lets a cancelled load end quietly instead of writing Idle over
                    // the Loading state of the load that replaced it.
                    if (e is CancellationException) throw e
                    // Any other exception thrown while fetching or building returns the screen to Idle.
                    UiState.Idle
                }
            }
        }
    }

    /**
     * Uses only the first two cells of each row, and the row with index 0 becomes the header. Rows
     * missing a cell or its properties are dropped. For example, [[A,B],[C],[D,E,F]] gives header
     * A|B and one row D|E, where C is skipped and F ignored. If row 0 is incomplete the header is
     * null.
     */
    private fun buildTable(table: List<List<ParameterItem>>): MBDTableComponentUIModel {
        val source = mutableListOf<Pair<ParameterCell.ParameterValueCell, ParameterCell.ParameterValueCell>>()
        var header: Pair<ParameterCell.ParameterValueCell, ParameterCell.ParameterValueCell>? = null
        table.forEachIndexed { rowIndex, row ->
            val leftProperties = row.getOrNull(0)?.properties
            val rightProperties = row.getOrNull(1)?.properties

            if (leftProperties != null && rightProperties != null) {
                // Cell codes come from the original row index, so in the example above D gets code
                // "2-0".
                val leftItem = ParameterItem(
                    code = "$rowIndex-0",
                    parameterType = ParameterType.LABEL,
                    parameterMargins = null,
                    parameterProperties = leftProperties,
                    parameterTableAttributes = null
                )

                val rightItem = ParameterItem(
                    code = "$rowIndex-1",
                    parameterType = ParameterType.LABEL,
                    parameterMargins = null,
                    parameterProperties = rightProperties,
                    parameterTableAttributes = null
                )

                val tableRow = ParameterCell.ParameterValueCell(leftItem) to ParameterCell.ParameterValueCell(rightItem)
                if (rowIndex == 0) {
                    header = tableRow
                } else {
                    source.add(tableRow)
                }
            }
        }

        return MBDTableComponentUIModel(header = header, rows = source)
    }

    /**
     * Changes the type inside the shared selection, then reloads prices for it.
     */
    fun onItemToggled(item: ModelClassifiedType) {
        rubricViewModel?.type = item
        reload()
    }

    /**
     * Works out the matching types at once from the current rubric and session, then emits them as
     * an ItemsSelected effect.
     */
    fun submitItems() {
        val types = filterSelraTix(rubricViewModel?.rubric)

        viewModelScope.launch {
            eventChannel.emit(Effect.ItemsSelected(types))
        }
    }

    /**
     * Updates rubric and sequence together before reloading, so the fetch sees both.
     */
    fun onRubricChanged(modelRubric: ModelRubric, sequence: List<Int>) {
        rubricViewModel?.rubric = modelRubric
        rubricViewModel?.rubricSequence = sequence
        reload()
    }

    // -----------------------------
    // Implementation of RubricProvider
    // -----------------------------
    override fun loadRubrics(
        controller: IxreDex,
        parentId: Int?
    ): List<ModelRubric>? {
        // The controller is ignored; only the parent id picks the children.
        return rubricRepo.getChildRubrics(parentId)
    }

    override fun loadRubricFacets(
        controller: IxreDex,
        parentId: Int?
    ): List<ModelRubricFacet>? {
        // Returns null for every controller and parent id.
        return null
    }

    // ---------------------------
    // Internal helpers
    // ---------------------------
    private fun filterSelraTix(rubric: ModelRubric?): List<ModelClassifiedType> {
        // Keeps a type only if the selected account offers its catalog type and the rubric accepts
        // it. A null rubric, session or account yields an empty list.
        if (rubric == null) return emptyList()
        val userTypes = sessionRepo.session?.selectedAccount?.types.orEmpty()
        val allTypes = classifiedTypeRepo.getSelraTix().orEmpty()

        return allTypes.filter {
            userTypes.contains(it.catalogType) && rubric.hasCatalogType(it.catalogType)
        }
    }

    /**
     * Matches the two URLs exactly, and any extra query text falls through to false so the caller
     * can handle it. A recognised URL returns true even when no effect is sent because the table
     * is null.
     */
    fun handleDeeplink(url: String): Boolean {
        if (url == "deeplink://open-native-contact") {
            viewModelScope.launch {
                eventChannel.emit(Effect.OpenContact)
            }
        } else if (url == "deeplink://open-renew-price-modal") {
            viewModelScope.launch {
                // The table is read when the coroutine runs, so a reload started in between can
                // leave it null.
                table?.let {
                    eventChannel.emit(
                        Effect.ShowRenewPrice(listOf(ParameterItem("renew_price", ParameterType.TABLE, null, null, it)))
                    )
                }
            }
        } else {
            return false
        }

        return true
    }

    // ---------------------------
    // View States & Effects
    // ---------------------------
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        /**
         * Each properties field is null when the fetched model lacks that parameter. tableUIModel
         * is null when the listing has no paid price.
         */
        class Loaded(
            val titleProperties: ParameterItemProperties?,
            val tableUIModel: MBDTableComponentUIModel?,
            val priceProperties: ParameterItemProperties?,
            val subSentenceRenewProperties: ParameterItemProperties?,
            val subSentenceRenewPriceProperties: ParameterItemProperties?,
            val commercialMessageProperties: ParameterItemProperties?,
            val bundleLbcSingleAdTextProperties: ParameterItemProperties?,
            val bundleLbcSingleAdPictureProperties: ParameterItemProperties?,
        ) : UiState()
    }

    /**
     * Effects are Parcelable. Each list-carrying subclass writes the list size and then each item,
     * and createFromParcel reads them back in that same order.
     */
    sealed class Effect : Parcelable {
        class ItemsSelected(val items: List<ModelClassifiedType>) : Effect() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(items.size)
                items.forEach {
                    dest.writeParcelable(it, flags)
                }
            }

            /**
             * A companion object named CREATOR gives the class the static CREATOR field that
             * Parcelable lookup needs.
             */
            companion object CREATOR : Parcelable.Creator<ItemsSelected> {
                override fun createFromParcel(parcel: Parcel): ItemsSelected {
                    val size = parcel.readInt()
                    val items = ArrayList<ModelClassifiedType>(size)
                    // Every entry must read back non-null; a null entry throws here.
                    repeat(size) { items.add(parcel.readParcelable(ItemsSelected::class.java.classLoader)!!) }
                    return ItemsSelected(items)
                }

                override fun newArray(size: Int): Array<ItemsSelected?> = arrayOfNulls(size)
            }
        }

        class ShowRenewPrice(val parameters: List<ParameterItem>) : Effect() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(parameters.size)
                parameters.forEach {
                    dest.writeParcelable(it, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<ShowRenewPrice> {
                override fun createFromParcel(parcel: Parcel): ShowRenewPrice {
                    val size = parcel.readInt()
                    val items = ArrayList<ParameterItem>(size)
                    repeat(size) { items.add(parcel.readParcelable(ShowRenewPrice::class.java.classLoader)!!) }
                    return ShowRenewPrice(items)
                }

                override fun newArray(size: Int): Array<ShowRenewPrice?> = arrayOfNulls(size)
            }
        }

        object OpenContact : Effect() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes one placeholder int that createFromParcel reads and discards, and reading
                // always returns the same singleton.
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OpenContact> {
                override fun createFromParcel(parcel: Parcel): OpenContact {
                    parcel.readInt()
                    return OpenContact
                }

                override fun newArray(size: Int) = arrayOfNulls<OpenContact>(size)
            }
        }
    }

    /**
     * Ignores the key and the SavedStateHandle, and builds the view model from ServiceLocator
     * dependencies.
     */
    class Factory(owner: SavedStateRegistryOwner) :
        AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Returns an InsertionViewModel whatever class is asked for, so it is only valid when
            // modelClass is InsertionViewModel.
            @Suppress("UNCHECKED_CAST")
            return InsertionViewModel(
                getInsertionPriceListUseCase = ServiceLocator.useCases.insertionPriceListUseCase,
                sessionRepo = ServiceLocator.authProvider.sessionStore,
                classifiedTypeRepo = ServiceLocator.authProvider.classifiedTypeRepo,
                rubricRepo = ServiceLocator.authProvider.rubricRepository,
                translationRepo = ServiceLocator.authProvider.translationRepo,
                features = ServiceLocator.featureToggles,
            ) as T
        }
    }
}
