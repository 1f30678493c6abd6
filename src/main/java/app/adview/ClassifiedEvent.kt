/*
 * Defines the closed set of events of type ClassifiedEvent; because the class is sealed, a when
 * over an event can cover every case without an else branch. Singleton objects stand for events
 * that carry no data, while the classes carry an id, an Intent to launch, help text or share
 * fields.
 */
package app.adview

import android.content.Intent
import app.insertion.state.SelectionChoice
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.parameters.HelperModalType

sealed class ClassifiedEvent {
    /**
     * message defaults to null, so the event can be raised without any text.
     */
    class ShowErrorEvent(val message: String? = null) : ClassifiedEvent()
    object CloseEvent : ClassifiedEvent()
    class OpenItemEvent(val id: Int) : ClassifiedEvent()
    /**
     * initialInsertionSection is nullable, so an edit can start without a chosen section.
     */
    class EditAdEvent(
        val ad: ModelEditClassified,
        val editOptions: Boolean,
        val initialInsertionSection: SelectionChoice?
    ) : ClassifiedEvent()

    object CancelEvent : ClassifiedEvent()
    object RetryEvent : ClassifiedEvent()
    object RefreshEvent : ClassifiedEvent()

    class OpenIntentEvent(val intent: Intent) : ClassifiedEvent()
    class OpenShareEvent(val intent: Intent) : ClassifiedEvent()
    class OpenCallEvent(val intent: Intent) : ClassifiedEvent()
    class ShowHelpEvent(
        val helpType: HelperModalType, 
        val helpText: String, 
        val helpName: String
    ) : ClassifiedEvent()
    class OpenAdEvent(val adId: Int) : ClassifiedEvent()
    class ShareAdEvent(
        val site: String,
        val adTitle: String,
        val adUrl: String
    ) : ClassifiedEvent()
    class OpenCategoryEvent(val id: Int) : ClassifiedEvent()
}
