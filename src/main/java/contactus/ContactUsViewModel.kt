/*
 * Backs a contact form screen. It keeps each form field, each field's visibility flag and the
 * loaded options in LiveData tied to a SavedStateHandle, works out whether the form can be sent,
 * and sends it. loadData must run first: it fills formDetails, which the topic and service pickers
 * need, and with a session it stores the loaded contact record that sendContactUs later reads. The
 * view writes fields through the setters and opens pickers, and selectItem routes each picked
 * value by its runtime type. Every one-off UI effect, such as a list, a message, an error, a dial
 * intent or a dismissal, goes out through result wrapped in a OneShotValue.
 */
package contactus

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import app.base.OneShotValue
import app.catalog.LabelProvider
import app.catalog.SessionStore
import app.classified.category.SelectableValue
import app.classified.draft.ClassifiedDraft
import app.classified.draft.ClassifiedOptions
import app.classified.draft.ServiceItem
import app.contact2.ContactInfoLoader
import app.contact2.ContactMessageSender
import app.contact2.ContactUsLoader
import app.core.ServiceLocator
import app.model.Contact
import transporter.TransporterOption
import app.tracking.TrackingModels
import app.tracking2.TrackingService
import app.di2.ServiceLocator as ContactUsLocator
import app.util.isEmail
import app.widgets.CombinedLiveData
import app.widgets.PhoneDialer
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.core.models.ModelCountry
import keyed.codes.CodeKey
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * type selects the screen variant: AnyOption shows a preset contact, the send title and the
 * service picker, and sends to the chosen service, while NoneOption prefills subject and message
 * and sends to service id 1. loadData and sendContactUs act on no other option.
 */
class ContactUsViewModel(
    val type: TransporterOption,
    private val getContactUsFormUseCase: ContactInfoLoader,
    private val sendContactUsFormUseCase: ContactMessageSender,
    private val loadContactUsFieldsUseCase: ContactUsLoader,
    private val sessionRepo: SessionStore,
    private val countries: List<SelectableValue>,
    private val translationsRepo: LabelProvider,
    private val analytics: TrackingService,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * Options from the last successful load. It is null until onFormLoaded runs, and while it is
     * null showTopics and showDataSource post nothing. It is not stored in the handle, so after
     * the process is recreated it stays null until loadData succeeds again.
     */
    private var formDetails: ClassifiedOptions? = null

    companion object {
         /**
          * Each LiveData below is bound to one of these keys. The initial value passed to
          * getLiveData applies only when the handle has no saved value under that key, so restored
          * values win over the computed defaults.
          */
         private const val SAVED_STATE_FAILURE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_FAILURE_KEY"
        private const val SAVED_STATE_CONTACT_INFORMATION_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_CONTACT_INFORMATION_KEY"
        private const val SAVED_STATE_SEND_MESSAGE_TITLE_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_SEND_MESSAGE_TITLE_VISIBLE_KEY"
        private const val SAVED_STATE_NAME_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_NAME_VISIBLE_KEY"
        private const val SAVED_STATE_ACTIVITY_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_ACTIVITY_VISIBLE_KEY"
        private const val SAVED_STATE_SERVICE_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_SERVICE_VISIBLE_KEY"
        private const val SAVED_STATE_COUNTRY_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_COUNTRY_VISIBLE_KEY"
        private const val SAVED_STATE_EMAIL_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_EMAIL_VISIBLE_KEY"
        private const val SAVED_STATE_PHONE_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_PHONE_VISIBLE_KEY"
        private const val SAVED_STATE_NAME_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_NAME_KEY"
        private const val SAVED_STATE_ACTIVITY_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_ACTIVITY_KEY"
        private const val SAVED_STATE_SERVICE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_SERVICE_KEY"
        private const val SAVED_STATE_COUNTRY_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_COUNTRY_KEY"
        private const val SAVED_STATE_EMAIL_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_EMAIL_KEY"
        private const val SAVED_STATE_PHONE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_PHONE_KEY"
        private const val SAVED_STATE_SUBJECT_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_SUBJECT_KEY"
        private const val SAVED_STATE_MESSAGE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_MESSAGE_KEY"
        private const val SAVED_STATE_NAME_EMAIL_INFO_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_NAME_EMAIL_INFO_VISIBLE_KEY"
        private const val SAVED_STATE_INFO_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_INFO_KEY"
    }

    /**
     * Carries dialog and intent requests to the view, each wrapped in a OneShotValue.
     */
    private val resultMutable = MutableLiveData<OneShotValue<DialogAction>>()
    val result: LiveData<OneShotValue<DialogAction>> = resultMutable

    /**
     * Unlike failure, the loading flag is not kept in the handle, so it starts as false on every
     * creation.
     */
    private val loadingMutable = MutableLiveData(false)
    private val failureMutable = handle.getLiveData(SAVED_STATE_FAILURE_KEY, false)
    // contactInfo
    val contactInfo: LiveData<Contact?> = handle.getLiveData(
        SAVED_STATE_CONTACT_INFORMATION_KEY, if (type is TransporterOption.AnyOption) {
            // Used only as the first value for AnyOption when nothing has been saved. Every other
            // option starts with no contact.
            Contact("EXAMPLE SUPPORT", "01 00 00 00 00")
        } else {
            null
        }
    )
    // sendMessageTitle
    val sendMessageTitleVisible: LiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_SEND_MESSAGE_TITLE_VISIBLE_KEY, type is TransporterOption.AnyOption
    )

    // Name
    val nameVisible: LiveData<Boolean> = handle.getLiveData(SAVED_STATE_NAME_VISIBLE_KEY, !sessionRepo.hasSession())

    // Activite
    val activityVisible: LiveData<Boolean> =
        handle.getLiveData(SAVED_STATE_ACTIVITY_VISIBLE_KEY, !sessionRepo.hasSession())

    // Service
    val serviceVisible: LiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_SERVICE_VISIBLE_KEY, type is TransporterOption.AnyOption
    )

    // Country
    val countryVisible: LiveData<Boolean> =
        handle.getLiveData(SAVED_STATE_COUNTRY_VISIBLE_KEY, !sessionRepo.hasSession())

    // Email
    val emailVisible: LiveData<Boolean> = handle.getLiveData(SAVED_STATE_EMAIL_VISIBLE_KEY, !sessionRepo.hasSession())

    // Phone
    val phoneVisible: LiveData<Boolean> = handle.getLiveData(SAVED_STATE_PHONE_VISIBLE_KEY, !sessionRepo.hasSession())

    /**
     * Field values. Text fields default to an empty string and picker fields to null. formValid
     * and sendContactUs read them, and reset clears them.
     */
    private val nameMutable: MutableLiveData<String> =
        handle.getLiveData(SAVED_STATE_NAME_KEY, "")

    private val activityMutable: MutableLiveData<SelectableValue?> =
        handle.getLiveData(SAVED_STATE_ACTIVITY_KEY, null)

    private val serviceMutable: MutableLiveData<SelectableValue?> =
        handle.getLiveData(SAVED_STATE_SERVICE_KEY, null)

    private val countryMutable: MutableLiveData<SelectableValue?> =
        handle.getLiveData(SAVED_STATE_COUNTRY_KEY, null)

    private val emailMutable: MutableLiveData<String> =
        handle.getLiveData(SAVED_STATE_EMAIL_KEY, "")

    private val phoneMutable: MutableLiveData<String> =
        handle.getLiveData(SAVED_STATE_PHONE_KEY, "")

    /**
     * Only NoneOption starts with a translated subject. Because that text is not empty, a
     * NoneOption form with a session can be valid before the user types anything.
     */
    private val subjectMutable = handle.getLiveData(
        SAVED_STATE_SUBJECT_KEY,
        if (type == TransporterOption.NoneOption) translationsRepo.getLabel(CodeKey.SubjectKeys.key) else ""
    )

    private val messageMutable: MutableLiveData<String> = handle.getLiveData(
        SAVED_STATE_MESSAGE_KEY,
        if (type == TransporterOption.NoneOption) translationsRepo.getLabel(CodeKey.MessageKeys.key) else ""
    )
    /**
     * Set only by onFormLoaded. It holds the session's email and company, joined by a newline, or
     * null.
     */
    private val nameEmailInfoMutable =
        handle.getLiveData<String?>(SAVED_STATE_NAME_EMAIL_INFO_VISIBLE_KEY, null)
    private val infoMutable: MutableLiveData<String?> =
        handle.getLiveData(SAVED_STATE_INFO_KEY, null)

    // Exposée à la vue
    val email: LiveData<String> get() = emailMutable
    /**
     * Read-only views of the private mutable fields. The view observes these and writes only
     * through the setters.
     */
    val failure: LiveData<Boolean> get() = failureMutable
    val info: LiveData<String?> get() = infoMutable
    val loading: LiveData<Boolean> get() = loadingMutable
    val message: LiveData<String> get() = messageMutable
    val name: LiveData<String> get() = nameMutable
    val nameEmailInfo: LiveData<String?> get() = nameEmailInfoMutable
    val phone: LiveData<String> get() = phoneMutable
    val service: LiveData<SelectableValue?> get() = serviceMutable
    val subject: LiveData<String> get() = subjectMutable

    val activity: LiveData<SelectableValue?> get() = activityMutable
    val country: LiveData<SelectableValue?> get() = countryMutable

    /**
     * Recombines the eight field LiveData whenever any of them changes. The lambda receives their
     * current values in the order of this array, so the casts below depend on positions 0 to 7
     * staying in step with it.
     */
    val formValid: LiveData<Boolean>
        get() = CombinedLiveData(arrayOf(
            name,
            activity,
            service,
            country,
            email,
            phone,
            subject,
            message
        )) {
            // selectItem stores only a ModelActivityDomain in activity, a ServiceItem in service
            // and a ModelCountry in country, so these casts hold for any value set through it.
            val name = it[0] as String?
            val activity = it[1] as ModelActivityDomain?
            val service = it[2] as ServiceItem?
            val country = it[3] as ModelCountry?
            val email = it[4] as String?
            val phone = it[5] as String?
            val subject = it[6] as String?
            val message = it[7] as String?

            allowedFun(
                name,
                activity,
                service,
                country,
                email,
                phone,
                subject,
                message,
            )
        }

    private fun allowedFun(
        name: String?,
        activity: ModelActivityDomain?,
        service: ServiceItem?,
        country: ModelCountry?,
        email: String?,
        phone: String?,
        subject: String?,
        message: String?
    ) =
        if ((service != null || type is TransporterOption.NoneOption) && subject != null && message != null) {
            // Users with a session fill in no personal fields, because sendContactUs takes them
            // from the session's contact record.
            if (sessionRepo.hasSession()) {
                subject.isNotEmpty() && message.isNotEmpty()
            } else {
                name != null && activity != null && country != null && email != null && phone != null
                        && name.isNotEmpty() && email.isEmail() && phone.isNotEmpty()
                        && subject.isNotEmpty() && message.isNotEmpty()
            }
        } else {
            false
        }

    /**
     * Starts both loads at once inside coroutineScope. If either one throws, the other is
     * cancelled and the exception reaches the catch in loadData.
     */
    private suspend fun fetchContactData(): Pair<ModelContactUs, ClassifiedOptions> = coroutineScope {
        val contactUsDeferred = async { loadContactUsFieldsUseCase.getContactUs() }
        val formDetailsDeferred = async { getContactUsFormUseCase.getContactInfo() }

        // Both loads are already running, so awaiting them in this order adds no delay.
        Pair(contactUsDeferred.await(), formDetailsDeferred.await())

    }

    /**
     * Appelé en cas d'échec
     */
    private fun onLoadFailed() {
        // Clears the spinner and raises the saved failure flag. formDetails and the fields keep
        // whatever they held before.
        loadingMutable.value = false
        failureMutable.value = true
    }

    /**
     * Uses setValue throughout, so it must run on the main thread. modelContactUs is null on the
     * path without a session, and then the session is left untouched.
     */
    private fun onFormLoaded(formDetails: ClassifiedOptions, modelContactUs: ModelContactUs?) {
        loadingMutable.value = false
        failureMutable.value = false
        this.formDetails = formDetails
        infoMutable.value = formDetails.info
        modelContactUs?.let {
            // The session path of sendContactUs reads name, email, phone, activity id and country
            // code from this record. If there is no session object, nothing is stored.
            sessionRepo.session?.contactUs = it
        }
        if (sessionRepo.hasSession() && type is TransporterOption.AnyOption) {
            val sessionEmail = sessionRepo.session?.mainUser?.email
            val sessionCompany = sessionRepo.session?.selectedAccount?.account?.company
            if (sessionEmail == null && sessionCompany == null) {
                nameEmailInfoMutable.value = null
            } else {
                nameEmailInfoMutable.value = listOfNotNull(
                    sessionEmail, sessionCompany
                ).joinToString("\n")
            }
        } else {
            nameEmailInfoMutable.value = null
        }
    }

    /**
     * Sets the value directly, so callers must be on the main thread. showTopics, showCountries
     * and showDataSource all go through here.
     */
    private fun postSection(title: String, dataSource: List<SelectableValue>) {
        resultMutable.value =
            OneShotValue(DialogAction.ListDialog(title = title, dataSource = dataSource))
    }

    private fun sendMessage(serviceId: Int, modelMessage: ClassifiedDraft) {
        // The callback checks success and failure separately. A Result is exactly one of the two,
        // so only one dialog is set. Both cases show the same Code1600 text under different
        // titles.
        sendContactUsFormUseCase.sendMessage(serviceId, modelMessage) { resultCallback ->
            if (resultCallback.isSuccess) {
                loadingMutable.value = false
                resultMutable.value = OneShotValue(
                    DialogAction.MessageDialog(
                        translationsRepo.getLabel(CodeKey.SuccessKey.key),
                        translationsRepo.getLabel(CodeKey.Code1600.key)
                    )
                )
            }
            if (resultCallback.exceptionOrNull() != null) {
                loadingMutable.value = false
                resultMutable.value = OneShotValue(
                    DialogAction.ErrorDialog(
                        translationsRepo.getLabel(CodeKey.ErrorKey.key),
                        translationsRepo.getLabel(CodeKey.Code1600.key)
                    )
                )
            }
        }
    }

    /**
     * Charge les bonnes données pour chaque type d'écran
     */
    fun loadData() {
        // postValue applies later on the main thread, so a second call made before it lands can
        // post true again, which is harmless.
        if (loading.value != true) {
            loadingMutable.postValue(true)
        }

        // The two loading paths differ. With a session both sources are fetched in a coroutine.
        // Without one, only the contact info is requested, through a callback.
        if (type is TransporterOption.AnyOption || type is TransporterOption.NoneOption) {
            if (sessionRepo.hasSession()) {
                viewModelScope.launch {
                    try {
                        val (modelContactUs, formDetails) = fetchContactData()
                        onFormLoaded(formDetails, modelContactUs)
                    } catch (e: Exception) {
                        onLoadFailed()
                    }
                }
            } else {
                getContactUsFormUseCase.requestContactInfo { result ->
                    if (result.isSuccess) {
                        // getOrThrow cannot throw here because isSuccess was checked first.
                        onFormLoaded(result.getOrThrow(), null)
                    }
                    if (result.exceptionOrNull() != null) {
                        onLoadFailed()
                    }
                }
            }
        }
    }

    /**
     * l'utilisateur a saisi un texte dans le champ email
     */
    fun setEmail(name: String) {
        // postValue updates asynchronously, so email.value may still hold the old text right after
        // this call.
        emailMutable.postValue(name)
    }

    /**
     * affiche la liste des activités et prestations
     */
    fun showTopics() {
        // A local copy lets the null check smart-cast, since formDetails is a mutable property.
        val details = formDetails
        if (details != null) {
            postSection(translationsRepo.getLabel(CodeKey.TopicsKeys.key), details.activities)
        }
    }

    /**
     * Appelle un numéro de téléphone en utilisant l'application téléphone de l'utilisateur
     */
    fun callContact(contact: String) {
        // Builds the dial intent from the given text and hands it to the view to start.
        resultMutable.postValue(OneShotValue(DialogAction.IntentAction(PhoneDialer.createDialIntent(contact))))
    }

    /**
     * Affiche une fenêtre de dialogue contenant le numéro de téléphone du siège
     */
    fun showPhoneNumber() {
        // Offers a single fixed number as a one-entry choice dialog with a translated label.
        resultMutable.postValue(
            OneShotValue(
                DialogAction.SingleChoiceDialog(
                    arrayOf("01 00 00 00 00"),
                    translationsRepo.getLabel(CodeKey.WarningNegativeKeys.key)

                )
            )
        )
    }

    /**
     * affiche la liste des pays
     */
    fun showCountries() {
        postSection(translationsRepo.getLabel(CodeKey.CountriesKeys.key), countries)
    }

    fun showEmptyState() {
        // Both this and showEmptyForm only forward an action to the view. Neither one changes any
        // field.
        resultMutable.postValue(OneShotValue(DialogAction.Dismiss))
    }

    /**
     * l'utilisateur a cliqué sur un élément de la liste
     */
    fun selectItem(item: SelectableValue) {
        // Routes the pick by its runtime type, and any other SelectableValue is ignored. Choosing
        // an activity clears the service, because without a session the offered services depend on
        // the activity's isPro flag.
        if (item is ModelCountry) {
            countryMutable.postValue(item)
        } else if (item is ModelActivityDomain) {
            activityMutable.postValue(item)
            serviceMutable.postValue(null)
        } else if (item is ServiceItem) {
            serviceMutable.postValue(item)
        }
    }

    /**
     * l'utilisateur a saisi un texte dans le champ message
     */
    fun setMessage(name: String) {
        messageMutable.postValue(name)
    }

    /**
     * l'utilisateur a saisi un texte dans le champ name
     */
    fun setName(name: String) {
        nameMutable.postValue(name)
    }

    /**
     * Réémet la valeur actuelle du nom
     */
    fun restoreName() {
        // Posts the name back into itself, so observers receive it again even though it has not
        // changed.
        nameMutable.postValue(name.value)
    }

    /**
     * l'utilisateur a saisi un texte dans le champ téléphone
     */
    fun setPhone(name: String) {
        phoneMutable.postValue(name)
    }

    fun showEmptyForm() {
        resultMutable.postValue(OneShotValue(DialogAction.Cancel))
    }

    /**
     * Envoie le message du formulaire
     */
    fun sendContactUs() {
        // Like loadData, this marks loading first, and each path below clears it once it ends,
        // whether by a callback or by logging an error.
        if (loading.value != true) {
            loadingMutable.postValue(true)
        }

        if (type is TransporterOption.AnyOption || type is TransporterOption.NoneOption) {
            // The session path needs onFormLoaded to have stored contactUs on the session. Before
            // that, the fields here are null and no message is built.
            val modelMessage = if (sessionRepo.hasSession()) {
                val subject = subjectMutable.value
                val message = messageMutable.value
                val fullName = sessionRepo.session?.contactUs?.name
                val email = sessionRepo.session?.contactUs?.email
                val phone = sessionRepo.session?.contactUs?.phone
                val activityDomain = sessionRepo.session?.contactUs?.activityDomainId
                val countryCode =
                    sessionRepo.session?.contactUs?.countryCode
                // If any value is missing the draft is null, and the branch at the end logs the
                // problem and clears loading.
                if (subject != null && message != null && fullName != null && email != null && phone != null && activityDomain != null && countryCode != null) {
                    ClassifiedDraft(
                        subject,
                        message,
                        fullName,
                        email,
                        phone,
                        activityDomain.toInt(),
                        countryCode
                    )
                } else {
                    null
                }
            } else {
                val subject = subjectMutable.value
                val message = messageMutable.value
                val fullName = nameMutable.value
                val email = emailMutable.value
                val phone = phoneMutable.value
                // The no-session path takes the activity id and the country code from the
                // user's selections.
                val activityDomain = activityMutable.value as? ModelActivityDomain
                // A country selected through selectItem is always a ModelCountry, so the safe cast
                // only yields null when nothing is selected.
                val countryCode =
                    (countryMutable.value as? ModelCountry)?.code
                if (subject != null && message != null && fullName != null && email != null && phone != null && activityDomain != null && countryCode != null) {
                    ClassifiedDraft(
                        subject,
                        message,
                        fullName,
                        email,
                        phone,
                        activityDomain.id,
                        countryCode
                    )
                } else {
                    null
                }
            }

            // AnyOption sends to the picked service's id, or null if none is picked, while
            // NoneOption always uses service id 1.
            val serviceId = when (type) {
                is TransporterOption.AnyOption -> {
                    // send classified service id
                    val service = serviceMutable.value as? ServiceItem
                    service?.id
                }
                is TransporterOption.NoneOption -> {
                    // send generic service id
                    1
                }
                else -> null
            }

            // The validation event is tracked as soon as sendMessage is called, before the send
            // result is known.
            if (serviceId != null) {
                if (modelMessage != null) {
                    sendMessage(serviceId, modelMessage)
                    // Événement contact us validé
                    analytics.track(TrackingModels.validationModel)
                } else {
                    loadingMutable.postValue(false)
                    ServiceLocator.logger.onError(Throwable("ModelContactServiceMessage is null"))
                }
            } else {
                loadingMutable.postValue(false)
                ServiceLocator.logger.onError(Throwable("Service id is null"))
            }
        }
    }

    /**
     * With a session, both service lists are offered together. Without one, the list follows the
     * chosen activity: isPro true gives servicesPro, while false or null gives servicesNotPro.
     * With no activity chosen, an empty list is still posted.
     */
    fun showDataSource() {
        formDetails?.let {
            val dataSource = if (sessionRepo.hasSession()) {
                it.servicesPro + it.servicesNotPro
            } else {
                val activityDomain = activity.value as? ModelActivityDomain
                activityDomain?.let { domain ->
                    if (domain.isPro == true) {
                        it.servicesPro
                    } else {
                        it.servicesNotPro
                    }
                } ?: emptyList()
            }
            postSection(title = translationsRepo.getLabel(CodeKey.DataSourceKeys.key), dataSource)
        }
    }

    fun setSubject(name: String) {
        subjectMutable.postValue(name)
    }

    /**
     * Réinitialise la vue
     */
    fun reset() {
        // Réinitialise les valeurs dans le ViewModel
        nameMutable.postValue("")
        // Clears only the field values. Visibility flags, info, failure and formDetails stay as
        // they are, and subject and message become empty rather than going back to their
        // NoneOption defaults.
        activityMutable.postValue(null)
        serviceMutable.postValue(null)
        countryMutable.postValue(null)
        emailMutable.postValue("")
        phoneMutable.postValue("")
        subjectMutable.postValue("")
        messageMutable.postValue("")
        // Set directly while the field clears are posted, so the view can receive NoneAction
        // before the cleared values arrive.
        resultMutable.value = OneShotValue(DialogAction.NoneAction)
    }

    /**
     * Builds the view model with a SavedStateHandle from owner. The null default arguments mean
     * the handle starts empty unless it is being restored.
     */
    class ViewModelFactory(
        private val type: TransporterOption,
        owner: SavedStateRegistryOwner
    ) :
        AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * Ignores key and modelClass and always returns a ContactUsViewModel, so the unchecked
         * cast to T holds only when that class is what was requested.
         */
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return ContactUsViewModel(
                type = type,
                getContactUsFormUseCase = ContactUsLocator.getContactUsFormUseCase,
                sendContactUsFormUseCase = ContactUsLocator.sendContactUsFormUseCase,
                loadContactUsFieldsUseCase = ContactUsLocator.loadContactUsFieldsUseCase,
                sessionRepo = ServiceLocator.repos.sessionStore,
                countries = ServiceLocator.repos.countryRepository.countries,
                translationsRepo = ServiceLocator.repos.translations,
                analytics = ServiceLocator.services.analytics,
                handle
            ) as T
        }


    }
}
