/*
 * Batches consent API events and posts them as JSON to the events endpoint, one request at a time.
 * Each new event goes into a pending list, which is resent whole until a request succeeds. Events
 * created while a request is in flight wait in a second list. The isSending flag, both lists and
 * the synchronized methods work as a small state machine. Enqueue or onComplete start a send. The
 * success callback clears the sent batch and sends the waiting events. The failure callback keeps
 * everything pending for the next trigger. Most track methods enqueue their event type at most
 * once per instance.
 */
package consent.ui

import com.google.gson.Gson
import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.ApiEventType
import io.didomi.sdk.apiEvents.ConsentAskedApiEventParameters
import io.didomi.sdk.apiEvents.ConsentGivenApiEventParameters
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ApiEventQueue(
    private val apiEventsFactory: ApiEventFactory,
    private val connectivityHelper: ConnectivityReceiver,
    private val contextHelper: SdkConfig,
    private val httpRequestHelper: HttpRequestHelper,
    private val coroutineDispatcher: CoroutineDispatcher
) : JsonConsentListener, Callback {
    /**
     * Holds the batch being sent or awaiting a retry. It only changes while isSending is false or
     * in the success callback, so on success it holds exactly what was posted.
     */
    private val pendingEvents = mutableListOf<ApiEvent>()
    /**
     * Holds events created while a request is in flight. They are merged into pendingEvents when
     * that request finishes, whether it succeeded or failed.
     */
    private val queuedEvents = mutableListOf<ApiEvent>()
    private var isSending = false
    private val gson = Gson()
    /**
     * Records the event types already enqueued by the one-shot track methods; CONSENT_GIVEN is
     * never recorded here.
     */
    private val sentEventTypes = mutableSetOf<ApiEventType>()

    @Synchronized
    private fun enqueueEvent(event: ApiEvent?) {
        if (event == null) return

        // A send in flight must not see its batch change, so the event waits here.
        if (isSending) {
            queuedEvents.add(event)
        } else {
            pendingEvents.add(event)
            if (!connectivityHelper.isConnected()) {
                // Not connected: handle it like a failed send
                applyConfigJson(null)
            } else {
                isSending = true
                // Resends every pending event, so earlier failures are retried together with the
                // new one. For example, two failed events plus this one post as a three-item
                // array.
                sendEvents(*pendingEvents.toTypedArray())
            }
        }
    }

    private fun moveQueuedToPending() {
        if (queuedEvents.isNotEmpty()) {
            pendingEvents.addAll(queuedEvents)
            queuedEvents.clear()
        }
    }

    private fun clearPending() {
        if (pendingEvents.isNotEmpty()) {
            pendingEvents.clear()
        }
    }

    private fun sendPending() {
        // Copies the list so the outgoing batch is a snapshot. An empty list starts no request and
        // leaves isSending false.
        val pendingEvents = pendingEvents.toList()
        if (pendingEvents.isNotEmpty()) {
            isSending = true
            sendEvents(*pendingEvents.toTypedArray())
        }
    }

    @Synchronized
    override fun onComplete() {
        // A send starts only when none is running, so a call during an in-flight request has no
        // effect.
        if (!isSending) {
            moveQueuedToPending()
            sendPending()
        }
    }

    @Synchronized
    override fun applyPreferencesJson(jsonObject: JSONObject) {
        isSending = false
        Log.i("API events sent")
        // Clearing first drops the batch that was just posted. Queued events then become the next
        // batch and go out straight away.
        clearPending()
        moveQueuedToPending()
        sendPending()
    }

    @Synchronized
    override fun applyConfigJson(jsonObject: JSONObject?) {
        // Resetting the flag lets the next enqueue or onComplete retry. Pending events are kept
        // but not resent here.
        isSending = false
        Log.i("API events queued because previous sending failed")
        moveQueuedToPending()
    }

    fun trackConsentAsked(
        purposeIds: Set<String?>,
        legIntPurposeIds: Set<String?>,
        vendorIds: Set<String>,
        vendorLegIntIds: Set<String>,
        position: String
    ) {
        val eventType = ApiEventType.CONSENT_ASKED
        // The type is marked as sent even when the factory returns null, since enqueueEvent
        // ignores a null event.
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(
                apiEventsFactory.createEvent(
                    eventType,
                    ConsentAskedApiEventParameters(
                        purposeIds,
                        legIntPurposeIds,
                        vendorIds,
                        vendorLegIntIds,
                        position
                    )
                )
            )
            sentEventTypes.add(eventType)
        }
    }

    fun trackConsentGiven(
        enabledPurposeIds: Set<String?>,
        disabledPurposeIds: Set<String?>,
        enabledLegitimatePurposeIds: Set<String?>,
        disabledLegitimatePurposeIds: Set<String?>,
        enabledVendorIds: Set<String>,
        disabledVendorIds: Set<String>,
        enabledLegIntVendorIds: Set<String>,
        disabledLegIntVendorIds: Set<String>,
        previousEnabledPurposeIds: Set<String?>,
        previousDisabledPurposeIds: Set<String?>,
        previousEnabledLegitimatePurposeIds: Set<String?>,
        previousDisabledLegitimatePurposeIds: Set<String?>,
        previousEnabledVendorIds: Set<String>,
        previousDisabledVendorIds: Set<String>,
        previousEnabledLegIntVendorIds: Set<String>,
        previousDisabledLegIntVendorIds: Set<String>,
        source: String?
    ) {
        // Each ConsentStatus takes the disabled set first and the enabled set second. The statuses
        // are positional: current purposes, legitimate-interest purposes, their previous values,
        // then the same four for vendors. Swapping two of them silently changes the payload.
        enqueueEvent(
            apiEventsFactory.createEvent(
                ApiEventType.CONSENT_GIVEN,
                ConsentGivenApiEventParameters(
                    ConsentGivenApiEventParameters.ConsentStatus(
                        disabledPurposeIds,
                        enabledPurposeIds
                    ),
                    ConsentGivenApiEventParameters.ConsentStatus(
                        disabledLegitimatePurposeIds,
                        enabledLegitimatePurposeIds
                    ),
                    ConsentGivenApiEventParameters.ConsentStatus(
                        previousDisabledPurposeIds,
                        previousEnabledPurposeIds
                    ),
                    ConsentGivenApiEventParameters.ConsentStatus(
                        previousDisabledLegitimatePurposeIds,
                        previousEnabledLegitimatePurposeIds
                    ),
                    ConsentGivenApiEventParameters.ConsentStatus(
                        disabledVendorIds,
                        enabledVendorIds
                    ),
                    ConsentGivenApiEventParameters.ConsentStatus(
                        disabledLegIntVendorIds,
                        enabledLegIntVendorIds
                    ),
                    ConsentGivenApiEventParameters.ConsentStatus(
                        previousDisabledVendorIds,
                        previousEnabledVendorIds
                    ),
                    ConsentGivenApiEventParameters.ConsentStatus(
                        previousDisabledLegIntVendorIds,
                        previousEnabledLegIntVendorIds
                    ),
                    source
                )
            )
        )
    }

    fun sendEvents(vararg apiEvents: ApiEvent?) {
        // One event is serialized as a JSON object and several as a JSON array, e.g.
        // [{...},{...}]. Serialization happens on the calling thread before the post is handed to
        // the dispatcher.
        val content = if (apiEvents.size == 1) gson.toJson(apiEvents[0]) else gson.toJson(
            apiEvents
        )
        CoroutineScope(coroutineDispatcher).launch {
            // The path is appended with no separator. The queue passes itself as listener, so the
            // result comes back through the success or failure callback above.
            val url = contextHelper.apiUrl + "events"
            httpRequestHelper.doPostCall(url, content, listener = this@ApiEventQueue)
        }
    }

    fun trackPageView() {
        val eventType = ApiEventType.PAGE_VIEW
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    fun trackPurposeChanged() {
        val eventType = ApiEventType.UI_ACTION_PURPOSE_CHANGED
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    fun trackShownPurposes() {
        val eventType = ApiEventType.UI_ACTION_SHOWN_PURPOSES
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    fun trackShownVendors() {
        val eventType = ApiEventType.UI_ACTION_SHOWN_VENDORS
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    fun trackVendorChanged() {
        val eventType = ApiEventType.UI_ACTION_VENDOR_CHANGED
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }
}
