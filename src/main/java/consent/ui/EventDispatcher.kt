/*
 * Delivers consent SDK events to registered DidomiEventListener objects on a Handler's thread,
 * which by default is the main looper. publish first screens out event types with no matching
 * callback, then posts dispatchEvent to the handler, so delivery happens later and never inside
 * the publish call. dispatchEvent walks a snapshot of the shared listener set and calls the one
 * callback that fits the event's type. InitializationEventListener instances are removed after
 * they receive a ReadyEvent or ErrorEvent, so they hear only the first such event.
 */
package consent.ui

import android.os.Handler
import android.os.Looper
import io.didomi.sdk.Log
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.InitializationEventListener
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The Handler decides the thread on which every listener callback runs; passing a Handler for
 * another Looper moves delivery to that Looper's thread.
 */
open class EventDispatcher(private val handler: Handler = Handler(Looper.getMainLooper())) {

    /**
     * CopyOnWriteArraySet keeps one entry per listener by equals and allows it to be changed from
     * any thread while a dispatch is iterating.
     */
    open val listeners: MutableSet<DidomiEventListener> = CopyOnWriteArraySet()

    /**
     * Runs on the handler's thread. The when has no else branch, so an event type missing from it
     * reaches no callback; publish relies on isUnknownEvent to filter such types first.
     */
    private fun dispatchEvent(event: Event) {
        // The toList snapshot fixes who receives this event. A listener removed mid-loop,
        // including by the removal below, still finishes this pass, and one added during the loop
        // waits for the next event.
        listeners.toList()
                .forEach {
                    // Each listener gets exactly one callback per event, chosen by the event's
                    // runtime type.
                    when (event) {
                        is ConsentChangedEvent -> it.consentChanged(event)
                        is HideNoticeEvent -> it.hideNotice(event)
                        is ReadyEvent -> it.ready(event)
                        is ShowNoticeEvent -> it.showNotice(event)
                        is HidePreferencesEvent -> it.hidePreferences(event)
                        is ShowPreferencesEvent -> it.showPreferences(event)
                        is NoticeClickAgreeEvent -> it.noticeClickAgree(event)
                        is NoticeClickDisagreeEvent -> it.noticeClickDisagree(event)
                        is NoticeClickViewVendorsEvent -> it.noticeClickViewVendors(event)
                        is NoticeClickMoreInfoEvent -> it.noticeClickMoreInfo(event)
                        is NoticeClickPrivacyPolicyEvent -> it.noticeClickPrivacyPolicy(event)
                        is PreferencesClickAgreeToAllEvent -> it.preferencesClickAgreeToAll(event)
                        is PreferencesClickDisagreeToAllEvent -> it.preferencesClickDisagreeToAll(event)
                        is PreferencesClickPurposeAgreeEvent -> it.preferencesClickPurposeAgree(event)
                        is PreferencesClickPurposeDisagreeEvent -> it.preferencesClickPurposeDisagree(event)
                        is PreferencesClickCategoryAgreeEvent -> it.preferencesClickCategoryAgree(event)
                        is PreferencesClickCategoryDisagreeEvent -> it.preferencesClickCategoryDisagree(event)
                        is PreferencesClickViewVendorsEvent -> it.preferencesClickViewVendors(event)
                        is PreferencesClickViewPurposesEvent -> it.preferencesClickViewPurposes(event)
                        is PreferencesClickSaveChoicesEvent -> it.preferencesClickSaveChoices(event)
                        is PreferencesClickVendorAgreeEvent -> it.preferencesClickVendorAgree(event)
                        is PreferencesClickVendorDisagreeEvent -> it.preferencesClickVendorDisagree(event)
                        is PreferencesClickVendorSaveChoicesEvent -> it.preferencesClickVendorSaveChoices(event)
                        is PreferencesClickAgreeToAllPurposesEvent -> it.preferencesClickAgreeToAllPurposes(event)
                        is PreferencesClickDisagreeToAllPurposesEvent -> it.preferencesClickDisagreeToAllPurposes(event)
                        is PreferencesClickResetAllPurposesEvent -> it.preferencesClickResetAllPurposes(event)
                        is PreferencesClickAgreeToAllVendorsEvent -> it.preferencesClickAgreeToAllVendors(event)
                        is PreferencesClickDisagreeToAllVendorsEvent -> it.preferencesClickDisagreeToAllVendors(event)
                        is ErrorEvent -> it.error(event)
                        is SyncDoneEvent -> it.syncDone(event)
                        is SyncErrorEvent -> it.syncError(event)
                    }
                    // Initialization listeners are dropped once an initial event has been delivered
                    if (isInitialEvent(event) && it is InitializationEventListener)
                        // Listeners hear the event before they are removed. If a ReadyEvent and
                        // then an ErrorEvent are queued, an initialization listener gets ready()
                        // and is then gone, so it never sees the error.
                        removeListener(it)
                }
    }

    /**
     * Returns false only for the types that dispatchEvent handles. A new event type must be added
     * both here and to dispatchEvent, or publish will log and drop it.
     */
    private fun Event.isUnknownEvent() = when (this) {
        is ConsentChangedEvent,
        is HideNoticeEvent,
        is ReadyEvent,
        is ShowNoticeEvent,
        is ShowPreferencesEvent,
        is HidePreferencesEvent,
        is NoticeClickAgreeEvent,
        is NoticeClickDisagreeEvent,
        is NoticeClickMoreInfoEvent,
        is NoticeClickViewVendorsEvent,
        is NoticeClickPrivacyPolicyEvent,
        is PreferencesClickAgreeToAllEvent,
        is PreferencesClickDisagreeToAllEvent,
        is PreferencesClickPurposeAgreeEvent,
        is PreferencesClickPurposeDisagreeEvent,
        is PreferencesClickViewVendorsEvent,
        is PreferencesClickSaveChoicesEvent,
        is PreferencesClickVendorAgreeEvent,
        is PreferencesClickVendorDisagreeEvent,
        is PreferencesClickVendorSaveChoicesEvent,
        is PreferencesClickViewPurposesEvent,
        is PreferencesClickAgreeToAllPurposesEvent,
        is PreferencesClickDisagreeToAllPurposesEvent,
        is PreferencesClickResetAllPurposesEvent,
        is PreferencesClickAgreeToAllVendorsEvent,
        is PreferencesClickDisagreeToAllVendorsEvent,
        is PreferencesClickCategoryDisagreeEvent,
        is PreferencesClickCategoryAgreeEvent,
        is ErrorEvent,
        is SyncDoneEvent,
        is SyncErrorEvent -> false
        else -> true
    }

    /**
     * Subclasses can override this to widen or narrow the set of events that end an
     * InitializationEventListener's registration.
     */
    protected open fun isInitialEvent(event: Event): Boolean {
        return event is ReadyEvent || event is ErrorEvent
    }

    /**
     * Returns false when an equal listener is already registered, so adding the same listener
     * twice still produces one callback per event.
     */
    open fun addListener(listener: DidomiEventListener): Boolean {
        return listeners.add(listener)
    }

    /**
     * Returns false when the listener was not registered. Removal does not cancel a dispatch that
     * already took its snapshot.
     */
    open fun removeListener(listener: DidomiEventListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Can be called from any thread. It returns before any listener runs, because delivery waits
     * until the handler processes the posted Runnable.
     */
    open fun publish(event: Event) {

        // Unknown types are rejected here on the caller's thread, so no Runnable is posted for
        // them.
        if (event.isUnknownEvent()) {
            Log.e("Unable to trigger event of unknown type ${event::class.java.name}")
            return
        }
        // Posting rather than calling directly keeps callbacks on the handler's thread and in
        // publish order. For example, a ReadyEvent published from a background thread reaches
        // listeners' ready() later on the main thread by default.
        handler.post(Runnable {
            dispatchEvent(event)
        })
    }
}
