/*
 * Drives carrier selection for one quotation. It loads the carrier list through a use case,
 * preselects each checkable item, and publishes the result as a Transition of ScreenState. The
 * user toggles ids by list position. The selected ids are then sent either as a quote request or
 * as a quotation submission. Every outcome reaches the screen as a one-shot alert or info event
 * built from labels, and the loading flag is raised before each call and cleared in its callback.
 * loadTransporters must run before toggleSelection, because positions index the last loaded list.
 */
package app.quotation.transporter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.base.OneShotValue
import app.classifieds.ListItem
import app.core.RepositoryProvider
import metrics.QuoteRequestedEvent
import metrics.TransporterSelectionShownEvent
import app.tracking2.CompositeTrackingService
import keyed.codes.CodeKey
import app.di.UseCaseFactory
import app.widgets.Transition
import java.util.Locale

class TransporterSelectionViewModel(
    private val quotationId: Int,
    private val useCases: UseCaseFactory,
    private val repos: RepositoryProvider,
    private val analytics: CompositeTrackingService
) : ViewModel() {
    /**
     * Last loaded list; toggleSelection resolves positions against it.
     */
    private var transporters: List<ListItem> = emptyList()

    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> get() = _loading

    /**
     * The list is mutated in place and then reassigned, so hasSelection and selectedCount
     * observers get notified.
     */
    private val selectedTransporters = MutableLiveData<MutableList<Int>>(mutableListOf())
    val hasSelection: LiveData<Boolean> = selectedTransporters.map { it.isNotEmpty() }
    val selectedCount: LiveData<Int> = selectedTransporters.map { it.size }

    private val _loadFailed = MutableLiveData(false)
    val loadFailed: LiveData<Boolean> get() = _loadFailed

    private val uiStateSource = MutableLiveData<Transition<ScreenState>>()
    val uiState:LiveData<Transition<ScreenState>> get() = uiStateSource

    private val eventSource =  MutableLiveData<OneShotValue<TransporterAction>>()
    val events:LiveData<OneShotValue<TransporterAction>> get() =eventSource

    init {
        analytics.track(TransporterSelectionShownEvent)
    }

    private fun publishState(state: ScreenState) {
        // Pairs the previous current state with the new one; on the first publish the previous
        // state is null.
        uiStateSource.value = Transition(uiStateSource.value?.current, state)
    }

    /**
     * The OK label is uppercased using the device's default locale.
     */
    private fun postInfoMessage(text:String){
        val infoLabel = repos.labelProvider.getLabel(CodeKey.InfoTitle.key)
        val okayLabel = repos.labelProvider.getLabel(CodeKey.Ok.key)
        eventSource.value= OneShotValue(
            TransporterAction.ShowAlertWithKey(infoLabel,text,okayLabel.uppercase(Locale.getDefault()))
        )
    }

    /**
     * One generic alert is shared by every failure path, including a missing session.
     */
    private fun postErrorMessage(){
        val errorLabel =repos.labelProvider.getLabel(CodeKey.Code408.key)
        val errorMessageLabel = repos.labelProvider.getLabel(CodeKey.NeutralMessageKeys.key)
        val okayLabel = repos.labelProvider.getLabel(CodeKey.Code1600.key)
        eventSource.value= OneShotValue(
            TransporterAction.ShowAlert(errorLabel,errorMessageLabel,okayLabel)
        )
    }



    /**
     * Both ids come from the current session; if either is missing, no request is made and the
     * error alert shows at once.
     */
    private fun sendSelection(){
        //get user id
        val userId = repos.sessionStore.currentSession?.mainUser?.userID
        //get account id
        val accountId = repos.sessionStore.currentSession?.selectedAccount?.account?.id

        if (userId!=null && accountId!=null){
            // postValue applies later on the main thread, so the flag may still read false
            // briefly.
            if (_loading.value != true) _loading.postValue(true)
            useCases.shippingQuotationSubmitter.submitQuotation(quotationId,accountId,userId){ result ->
                result.onSuccess {
                    _loading.value = false
                    postInfoMessage(it.message)
                }
                // Any failure clears loading and shows the generic error alert.
                if (result.exceptionOrNull() != null) {
                    _loading.value = false
                    postErrorMessage()
                }
            }
        }else{
            _loading.value = false
            postErrorMessage()
        }
    }

    /**
     * Example: a result with checkable ids 4 and 9 plus a non-checkable item gives a selection of
     * [4, 9], selectedCount 2 and hasSelection true.
     */
    fun loadTransporters() {
        if (_loading.value != true) _loading.postValue(true)

        useCases.carrierListLoader.loadCarriers(repos, quotationId) { result ->
            result.onSuccess {
                _loading.value = false
                _loadFailed.value = false
                it.forEach { item ->
                    if (item is ListItem.CheckableItem) {
                        selectedTransporters.value?.add(item.id)
                    }
                }
                // Self-assignment notifies observers after the in-place adds above.
                selectedTransporters.value = selectedTransporters.value

                transporters = it
                publishState(ScreenState.Content(it))
            }
            // Failure clears the list to Empty and sets loadFailed; reload simply runs this method
            // again.
            if (result.exceptionOrNull() != null) {
                _loading.value = false
                _loadFailed.value = true
                publishState(ScreenState.Empty)
            }
        }
    }

    fun reload() {
        loadTransporters()
    }

    /**
     * A position out of range or pointing at a non-checkable item is ignored. Example: with [4, 9]
     * selected, toggling id 9 leaves [4].
     */
    fun toggleSelection(position: Int) {
        val transporter = transporters.getOrNull(position) as? ListItem.CheckableItem
        transporter?.let {
            val id = it.id
            val ids = selectedTransporters.value
            if (ids != null && ids.contains(id)) ids.remove(id)
            else ids?.add(id)
            selectedTransporters.value = ids
        }
    }

    fun submit() {
       sendSelection()
    }

    fun requestQuote() {
        // With no selection, nothing is sent and the loading flag stays untouched.
        val values = selectedTransporters.value ?: return
        if (values.isEmpty()) return
        if (_loading.value != true) _loading.postValue(true)
        useCases.carrierQuotationRequester.requestQuotationCarriers(quotationId, values) { result ->
            result.onSuccess {
                // Tracked only on success, before the login check.
                analytics.track(QuoteRequestedEvent)
                _loading.value = false
                // Without a login requirement, the server's message is shown; otherwise a label
                // notice is shown instead.
                if(!it.needLogin){
                    postInfoMessage(it.message)
                }else{
                    // Double breaks must be replaced first: "A<br/><br/>B" becomes "A\nB", whereas
                    // removing single breaks first would give "AB".
                    val message = repos.labelProvider
                        .getLabel(CodeKey.QuoteRequestNotice.key)
                        .replace("<br/><br/>", "\n")
                        .replace("<br/>", "")
                    eventSource.value= OneShotValue(TransporterAction.ShowInfo(message))

                }
            }
            if (result.exceptionOrNull() != null) {
                _loading.value = false
                postErrorMessage()
            }
        }
    }

    /**
     * Only quotationId is required; the other dependencies default to ServiceLocator values.
     */
    class Factory(
        private val quotationId: Int,
        private val useCases: UseCaseFactory = ServiceLocator.useCases,
        private val repos: RepositoryProvider = ServiceLocator.authProvider,
        private val analytics: CompositeTrackingService = ServiceLocator.services.trackingService
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is not inspected; this view model is always built and cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TransporterSelectionViewModel(
                quotationId, useCases, repos, analytics
            ) as T
        }
    }
}
