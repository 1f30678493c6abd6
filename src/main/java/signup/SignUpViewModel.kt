/*
 * Drives the sign-up form, publishing the loaded form fields as state transitions and the results
 * of phone-prefix lookups, region loads and submission as one-off actions. The screen stores its
 * form data here through the update setters: field values, focused field, country code and two
 * flags. The stored field values are read back to find the email login on submit and to decide
 * whether the info modal applies. Results are written with LiveData.setValue, so use-case
 * callbacks must arrive on the main thread.
 */
package signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.OneShotValue
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.RepositoryProvider
import app.core.ServiceLocator
import app.country.CountryListFetcher
import app.country.CountryNameFetcher
import app.locator.AccountServiceLocator as UseCaseProvider
import app.form.field.FormField
import app.form.field.SelectOption
import app.loader.ApiError
import app.signup.CountryRules
import app.signup.FormFieldsUseCase
import app.signup.SignUpUseCase
import app.widgets.Transition

/** The field's code, for the form fields that have one. */
private val ParameterItem2.identifier: String? get() = (this as? FormField)?.identifier

class SignUpViewModel(
    private val repos: RepositoryProvider,
    private val getSignUpFieldsUseCase: FormFieldsUseCase,
    private val signUpSubmitUseCase: SignUpUseCase,
    private val shouldShowSignUpModalInfoUseCase: CountryRules,
    private val getRegionsUseCase: CountryListFetcher,
    private val getPrefixByCountryUseCase: CountryNameFetcher,
) : ViewModel() {
    private val actionLiveData: MutableLiveData<OneShotValue<PhoneState>> by lazy {
        MutableLiveData<OneShotValue<PhoneState>>()
    }

    /**
     * Each action gets a new OneShotValue wrapper.
     */
    private fun postAction(action: PhoneState) {
        actionLiveData.value = OneShotValue(action)
    }

    private val stateLiveData by lazy { MutableLiveData<Transition<SignUpState>>() }

    val actions: LiveData<OneShotValue<PhoneState>> get() = actionLiveData

    var shouldShowModal: Boolean = false
    val getShouldShowModal get() = shouldShowModal

    var submitting: Boolean = false
    val getSubmitting get() = submitting

    /**
     * Title of the SelectOption in the first ActivityDomain entry of fieldValues; null when no
     * values are stored, the field is absent, or its value is not an ObjectValue holding a
     * SelectOption.
     */
    val getSelectedActivityDomain get() =
        ((fieldValues?.filter {
            it.key.identifier == FormField.FieldKind.ActivityDomain.code
        }?.values?.firstOrNull() as? FormValue.ObjectValue)?.value as? SelectOption)?.title

    var selectedCountryCode: String? = null
    val getSelectedCountryCode get() = selectedCountryCode

    var fieldValues: LinkedHashMap<ParameterItem2, FormValue>? = null
    val getFieldValues get() = fieldValues

    var focusedField: ParameterItem2? = null
    val getFocusedField: ParameterItem2? get() = focusedField

    fun getStates(): LiveData<Transition<SignUpState>> = stateLiveData

    private fun updateState(update: SignUpState) {
        // Pairs the previous current state with the new one, so the first Transition starts from
        // null.
        stateLiveData.value = Transition(stateLiveData.value?.current, update)
    }

    fun loadSignUpFields() {
        // Posts Idle before requesting fields; success becomes Loaded, a failure is wrapped in
        // Error.
        postAction(PhoneState.Idle)
        getSignUpFieldsUseCase.loadFormFields(repos) {
            it.onSuccess {
                updateState(SignUpState.Loaded(it))
            }.onFailure {
                updateState(SignUpState.Error(Error(it)))
            }
        }
    }

    fun isCountryAreaField(item: ParameterItem2) =
        item.identifier == FormField.FieldKind.CountryArea.code

    /**
     * Only an option label that parses as an integer starts a lookup: label "12" posts Dismissed,
     * loads the name for "12", then posts PrefixSelected for the phone and mobile fields, or Reset
     * on failure; any other value posts nothing.
     */
    fun loadPhonePrefix(country: FormValue) {
        (country as? FormValue.ObjectValue)?.value?.label
            ?.toIntOrNull()?.let { id ->
                postAction(PhoneState.Dismissed)
                getPrefixByCountryUseCase.loadCountryName(id.toString()) {
                    it.onSuccess {
                        postAction(PhoneState.PrefixSelected("phone", "mobile", it))
                    }.onFailure { postAction(PhoneState.Reset) }
                }
            }
    }

    /**
     * Needs a SelectOption with a country code, else nothing is posted; both the regions and a
     * failure are tagged with the Area field code.
     */
    fun loadRegions(country: FormValue) {
        ((country as? FormValue.ObjectValue)?.value as? SelectOption)?.countryCode
            ?.let { code ->
                postAction(PhoneState.Dismissed)
                getRegionsUseCase.loadCountries(countryCode = code) {
                    it.onSuccess {
                        postAction(PhoneState.RegionsLoaded(FormField.FieldKind.Area.code, it))
                    }.onFailure {
                        postAction(PhoneState.Failed(FormField.FieldKind.Area.code, Error(it)))
                    }
                }
            }
    }

    /**
     * The var already yields a JVM setter named setShouldShowModal, so these functions are renamed
     * to update* to avoid a signature clash.
     */
    @JvmName("updateShouldShowModal")
    fun setShouldShowModal(value: Boolean) {
        shouldShowModal = value
    }

    @JvmName("updateSubmitting")
    fun setSubmitting(value: Boolean) {
        submitting = value
    }

    @JvmName("updateSelectedCountryCode")
    fun setSelectedCountryCode(value: String?) {
        selectedCountryCode = value
    }

    @JvmName("updateFieldValues")
    fun setFieldValues(values: LinkedHashMap<ParameterItem2, FormValue>?) {
        fieldValues = values
    }

    @JvmName("updateFocusedField")
    fun setFocusedField(field: ParameterItem2?) {
        focusedField = field
    }

    /**
     * Only the ActivityDomain and CountryArea fields can trigger the modal.
     */
    fun shouldShowModalInfo(item: ParameterItem2): Boolean {
        if (
            item.identifier != FormField.FieldKind.ActivityDomain.code &&
            item.identifier != FormField.FieldKind.CountryArea.code
        ) {
            return false
        }

        // The country is the text of the first CountryArea entry; without one the modal stays
        // hidden.
        val countryCode = fieldValues?.filter {
            it.key.identifier == FormField.FieldKind.CountryArea.code
        }?.values?.map { it.asText() }?.firstOrNull() ?: return false
        val activityDomain =
            fieldValues?.filter {
                it.key.identifier == FormField.FieldKind.ActivityDomain.code
            }?.values?.firstOrNull()
        // The activity domain must hold a SelectOption, whose isPro flag goes with the country to
        // isUsCountryNotPro.
        val selectOption =
            (activityDomain as? FormValue.ObjectValue)?.value as? SelectOption ?: return false
        return shouldShowSignUpModalInfoUseCase
            .isUsCountryNotPro(countryCode, selectOption.isPro)
    }

    /**
     * The login comes from the stored fieldValues, not from values; with no email stored, nothing
     * is submitted or posted.
     */
    fun submitSignUp(values: LinkedHashMap<FormField, FormValue>, conditionsAccepted: Boolean) {
        val login =
            fieldValues?.filter { it.key.identifier == FormField.FieldKind.Email.code }
                ?.values?.map { it.asText() }?.firstOrNull() ?: return
        postAction(PhoneState.Idle)
        signUpSubmitUseCase.submitSignUp(values, conditionsAccepted) {
            it.onSuccess {
                postAction(PhoneState.ModelLoaded(login, it))
            }.onFailure {
                // A failure whose cause is not an ApiError yields an empty error map.
                val validationErrors =
                    (it.cause as? ApiError)?.toMap()?.toMutableMap() ?: mutableMapOf()
                // Prefix errors are shown on the matching phone and mobile fields.
                if (validationErrors.containsKey("phonePrefix")) {
                    // A moved prefix error replaces any error already on the target: {phonePrefix:
                    // "bad", phone: "empty"} becomes {phone: "bad"}.
                    validationErrors["phone"] = validationErrors["phonePrefix"] ?: ""
                    validationErrors.remove("phonePrefix")
                }
                if (validationErrors.containsKey("mobilePrefix")) {
                    validationErrors["mobile"] = validationErrors["mobilePrefix"] ?: ""
                    validationErrors.remove("mobilePrefix")
                }
                postAction(PhoneState.ValidationErrors(validationErrors))
            }
        }
    }

    /**
     * Builds the view model from ServiceLocator.repos and the UseCaseProvider use cases, whatever
     * modelClass is requested.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val useCases = UseCaseProvider
            return SignUpViewModel(
                repos = ServiceLocator.repos,
                getSignUpFieldsUseCase = useCases.getSignUpFieldsUseCase,
                signUpSubmitUseCase = useCases.signUpSubmitUseCase,
                shouldShowSignUpModalInfoUseCase = useCases.shouldShowSignUpModalInfoUseCase,
                getRegionsUseCase = useCases.getRegionsUseCase,
                getPrefixByCountryUseCase = useCases.getPrefixByCountryUseCase,
            ) as T
        }
    }
}
