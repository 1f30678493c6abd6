/*
 * Drives account activation from a deep link: parseDeepLink reads uid and activationUid from the
 * intent query, and extractUid and extractActivationUid pull them from that map. activate then
 * runs the activation use case and publishes a Success or Failure state through state. The
 * notification text for each outcome comes from the auth provider's labels. The injected use cases
 * serve only isEnabled; activation itself goes through AccountServiceLocator.
 */
package app.activation

import android.content.Intent
import androidx.core.text.parseAsHtml
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.base.OneShotValue
import app.catalog.ResultState
import app.locator.AccountServiceLocator
import app.di.UseCaseFactory
import components.NotificationUiModel
import keyed.codes.CodeKey

class ActivationViewModel(
    private val useCases: UseCaseFactory,
) : ViewModel() {
    /**
     * Created on first access; observers see it only as the read-only state LiveData.
     */
    private val mutableState: MutableLiveData<OneShotValue<ActivationState>> by lazy { MutableLiveData<OneShotValue<ActivationState>>() }
    val state: LiveData<OneShotValue<ActivationState>> get() = mutableState

    private fun postState(state: ActivationState) {
        // Wraps each state in a new OneShotValue and sets it with setValue, which LiveData allows
        // only on the main thread.
        mutableState.value = OneShotValue(state)
    }

    /**
     * Posts Success or Failure depending on the Result handed to the use case callback.
     */
    fun activate(
        uid: Int,
        activationUid: String,
    ) {
        // Passes both ids to the use case; the lambda receives a Result handled by onSuccess and
        // onFailure.
        AccountServiceLocator.activateAccountUseCase.activateAccount(uid, activationUid) {
            // On failure the notification uses the neutral title, the generic error message and
            // the neutral button, and the exception is wrapped in an Error kept by the Failure
            // state.
            it
                .onSuccess {
                    // The success message is the activation message with %site% replaced by the
                    // application type's display name, parsed as HTML and flattened to plain text
                    // so markup is dropped; the button uses the confirm label.
                    postState(
                        ActivationState.Success(
                            ServiceLocator.authProvider.labels.let { strings ->
                                strings
                                    .getLabel(
                                        CodeKey.ActivationTitleValue.key,
                                        ResultState.LoadingState,
                                    ).let { title ->
                                        ServiceLocator.authProvider
                                            .labels
                                            .getLabel(
                                                CodeKey.ActivationMessageValue.key,
                                                ResultState.LoadingState,
                                            ).replace(
                                                "%site%",
                                                ServiceLocator.services
                                                    .config
                                                    .applicationType
                                                    .displayName,
                                            ).parseAsHtml()
                                            .toString()
                                            .let { body ->
                                                NotificationUiModel(
                                                    null,
                                                    title = title,
                                                    message = body,
                                                    button =
                                                    ServiceLocator.authProvider.labels.getLabel(
                                                        CodeKey.ConfirmButtonValue.key,
                                                        ResultState.LoadingState,
                                                    ),
                                                )
                                            }
                                    }
                            },
                        ),
                    )
                }.onFailure { exception ->
                    postState(
                        ActivationState.Failure(
                            NotificationUiModel(
                                null,
                                title =
                                ServiceLocator.authProvider.labels.let { strings ->
                                    strings
                                        .getLabel(
                                            CodeKey.NeutralTitleValue.key,
                                            ResultState.LoadingState,
                                        )
                                },
                                message =
                                ServiceLocator.authProvider.labels.let { strings ->
                                    strings
                                        .getLabel(CodeKey.ErrorMessageValue.key, ResultState.LoadingState)
                                },
                                button =
                                ServiceLocator.authProvider.labels.let { strings ->
                                    strings
                                        .getLabel(CodeKey.NeutralButtonValue.key, ResultState.LoadingState)
                                },
                            ), error = Error(exception),
                        ),
                    )
                }
        }
    }

    /**
     * Returns null when the map has no activationUid entry.
     */
    fun extractActivationUid(data: Map<String, String>): String? = data["activationUid"]

    /**
     * Needs exactly two &-separated pairs in fixed order, uid first, each splitting on = into
     * exactly two parts, one equal to the name (List.contains compares whole strings).
     * uid=42&activationUid=abc gives uid to 42 and activationUid to abc; activationUid=abc&uid=42,
     * a third pair, or a value containing = gives null. Values stay percent-encoded because
     * encodedQuery is read.
     */
    fun parseDeepLink(intent: Intent): Map<String, String>? {
        intent.data?.encodedQuery?.let {
            it
                .split("&")
                .takeIf { params ->
                    params.size == 2
                }?.let { params ->
                    params[0]
                        .split("=")
                        .takeIf { uid -> uid.size == 2 && uid.contains("uid") }
                        ?.let { uid ->
                            params[1]
                                .split("=")
                                .takeIf { activationUid ->
                                    activationUid.size == 2 && activationUid.contains("activationUid")
                                }?.let {
                                    // Non-local return that leaves parseDeepLink straight from the
                                    // nested lets.
                                    return mapOf(
                                        "uid" to uid[1],
                                        "activationUid" to it[1],
                                    )
                                }
                        }
                }
        }
        // Reached when the intent has no data or query, or any check fails.
        return null
    }

    /**
     * "42" gives 42; a missing key or a non-numeric or out-of-Int-range value gives null.
     */
    fun extractUid(data: Map<String, String>): Int? = data["uid"]?.toIntOrNull()

    /**
     * Returns the version checker's answer for a fixed numeric argument and false, unchanged.
     */
    fun isEnabled(): Boolean = useCases.appVersionChecker.isSupported(1650622523, false)

    /**
     * Defaults to the shared use cases from ServiceLocator, so other ones can be passed in.
     */
    class Factory(
        private val useCases: UseCaseFactory = ServiceLocator.useCases,
    ) : ViewModelProvider.Factory {
        // Builds an ActivationViewModel whatever modelClass is requested; the cast to T is
        // unchecked, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ActivationViewModel(useCases) as T
    }

    companion object
}
