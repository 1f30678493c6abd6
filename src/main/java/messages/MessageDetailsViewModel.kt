/*
 * Holds the state of a single message's detail screen and runs its loading and translation
 * requests. loadMessage posts Idle, then Success or Failure from the loader callback.
 * translateMessage replaces the loaded Success with one that carries the translated text, or null
 * when the request fails. Every state is published as a Transition from the last delivered state
 * to the new one. The factory supplies the message id and service-locator dependencies.
 */
package messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.di.UseCaseFactory
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import app.analytics2.TranslateMessageEvent
import app.messages2.MessageDetailsState
import app.tracking2.CompositeTrackingService
import app.widgets.Transition

class MessageDetailsViewModel(
    private val messageId: Int,
    private val useCases: UseCaseFactory,
    private val analytics: CompositeTrackingService
) : ViewModel() {

    /**
     * The MutableLiveData is created on first access through mutableState.
     */
    private val stateLiveData = lazy { MutableLiveData<Transition<MessageDetailsState>>() }
    private val mutableState get() = stateLiveData.value

    val state: LiveData<Transition<MessageDetailsState>> get() = mutableState

    private fun updateState(state: MessageDetailsState) {

        // The previous state is read from the value already set. A state posted but not yet
        // applied is not seen here.
        mutableState.postValue(Transition(mutableState.value?.current, state))
    }

    fun loadMessage() {

        updateState(MessageDetailsState.Idle)

        useCases.messageDetailsLoader.loadMessageDetails(messageId.toString()) { result ->
            result.onSuccess { messageDetails ->

                updateState(MessageDetailsState.Success(messageDetails, null))

            }.onFailure { cause ->
                updateState(MessageDetailsState.Failure(Error(cause)))

            }
        }
    }

    /**
     * Null unless the current state is Success, which blocks translation before loading and after
     * a failure.
     */
    val loadedState: MessageDetailsState.Success? get() = mutableState.value?.current as? MessageDetailsState.Success

    /**
     * Nothing is posted when no Success is loaded or when any of the three language fields is
     * null.
     */
    fun translateMessage(messageDetails: ModelMessageDetails) {

        analytics.track(TranslateMessageEvent)

        // Need the messageDetails.fromLanguage and messageDetails.toLanguage
        loadedState?.let { loadedState ->

            val fromLanguage = messageDetails.fromLanguage ?: return
            val toLanguage = messageDetails.toLanguage ?: return
            val translationType = messageDetails.translationType ?: return

            val query = ModelMessageTranslationQuery(fromLanguage, toLanguage, translationType)

            useCases.messageTranslator.translateMessage(messageDetails.messageId.toString(),query) { result ->

                result.onSuccess { translation ->

                    updateState(MessageDetailsState.Success(loadedState.messageDetails, translation))

                }.onFailure {
                    // Posting a Success even on failure lets the screen re-enable its button and
                    // hide the translation text.
                    updateState(MessageDetailsState.Success(loadedState.messageDetails, null))
                }
            }
        }
    }

    class MessageDetailsViewModelFactory(private val messageId: Int) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; the cast assumes the factory is only asked for this view
            // model.
            @Suppress("UNCHECKED_CAST")
            return MessageDetailsViewModel(messageId, ServiceLocator.useCases, ServiceLocator.services.analytics) as T
        }
    }
}
