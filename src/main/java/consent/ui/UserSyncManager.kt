/*
 * Syncs locally stored consent with a remote API for an identified organization user.
 * syncUserStatus asks shouldSync whether a request is due, and sendSyncRequest turns the
 * callback-based HTTP post into a suspend call that returns a Result2. A success merges the
 * server's consents or keeps local state, then ends in finishSync. Errors publish SyncErrorEvent
 * instead. launchSync blocks the caller, while startSync runs the same work on the injected
 * dispatcher.
 */
package consent.ui

import com.google.gson.Gson
import io.didomi.sdk.Log
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.RequestSource
import io.didomi.sdk.user.sync.model.RequestToken
import io.didomi.sdk.user.sync.model.RequestUser
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncRequest
import io.didomi.sdk.user.sync.model.SyncResponse
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class UserSyncManager(
    configurationRepository: ConfigurationRepository,
    val consentRepository: ConsentManager,
    val apiEventsRepository: ApiEventQueue,
    val eventsRepository: EventDispatcher,
    val httpRequestHelper: HttpRequestHelper,
    val organizationUserRepository: OrganizationUserRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) {

    /**
     * Read from the app configuration only once, on the first isEnabled access. syncUserStatus
     * checks params.syncConfig.enabled, not this value.
     */
    private val enabledLazy: Lazy<Boolean> = lazy {
        configurationRepository.getAppConfiguration().sync.enabled
    }

    private val gson = Gson()

    private fun notifySyncDone() {
        val user = organizationUserRepository.userAuth
        val event = SyncDoneEvent(user?.id)
        eventsRepository.publish(event)
    }

    /**
     * The sync date is set before saveConsent runs. SyncDoneEvent is published only after the save
     * call returns.
     */
    private fun finishSync() {
        consentRepository.setLastSyncDate(TimeUtils.instance.now())
        consentRepository.saveConsent()
        TimeMeasure.measure("Syncing done")
        notifySyncDone()
    }

    /**
     * Sync local consent from remote (if any).
     */
    internal suspend fun syncUserStatus(params: SyncParams) {
        // A skipped sync publishes the same SyncDoneEvent as a finished one. It does not touch the
        // last sync date and does not save consent.
        if (!shouldSync(params.syncConfig.enabled, params.syncConfig.frequency, params.lastSyncDate)) {
            // Notify that we consider sync is done
            notifySyncDone()
            return
        }

        TimeMeasure.measure("Syncing user status from server")

        val result = sendSyncRequest(params)
        if (!result.isFailure) {
            val syncUserStatusResponse = result.value
            // A null response value falls to the else branch. There, with no consents, it becomes
            // a "Response invalid" error.
            if (syncUserStatusResponse?.synced == true) {
                TimeMeasure.measure("User status is already up to date from server. Doing nothing.")
                finishSync()
            } else {
                // Update local consent and send events
                val vendors = syncUserStatusResponse?.user?.token?.consents
                if (vendors != null) {
                    val updateParams = UserStatusParameters.fromResponseConsents(vendors)
                    consentRepository.updateConsentFromParameters(updateParams, apiEventsRepository, eventsRepository)
                    TimeMeasure.measure("Local user status was updated.")
                    finishSync()
                } else {
                    // Error paths skip finishSync, so the last sync date is not updated and
                    // consent is not saved.
                    TimeMeasure.measure("Error syncing user status ($result). Doing nothing.")
                    eventsRepository.publish(SyncErrorEvent("Response invalid"))
                }
            }
        } else {
            // sendSyncRequest maps a 404 NotFound reply to UnknownUserException. That case counts
            // as a new user, so finishSync still runs.
            if (result.error is UnknownUserException) {
                TimeMeasure.measure("User status is unknown from server (new user). Doing nothing.")
                finishSync()
            } else {
                TimeMeasure.measure("Failing syncing user status (invalid response). Doing nothing.")
                eventsRepository.publish(SyncErrorEvent(result.error?.message))
            }
        }
    }

    /**
     * Sync synchronously
     */
    internal fun launchSync(params: SyncParams) {
        // Blocks the calling thread until the whole sync, HTTP round trip included, completes.
        runBlocking {
            syncUserStatus(params)
        }
    }

    /**
     * Checks if frequency has elapsed
     */
    internal fun isFrequencyElapsed(frequency: Int, date: Date?): Boolean {
        // A missing date always counts as elapsed. Example: with frequency 3600, a secondsSince
        // result of 3600 gives true and 3599 gives false.
        return date == null || TimeUtils.instance.secondsSince(date) >= frequency
    }

    /**
     * Checks if SDK has to sync
     */
    internal fun shouldSync(syncIsEnabled: Boolean, syncFrequency: Int, lastSyncDate: Date?): Boolean {
        // All three must hold: sync is enabled, the user id is neither null nor blank, and the
        // frequency has elapsed.
        return syncIsEnabled && !organizationUserRepository.userAuth?.id.isNullOrBlank() && isFrequencyElapsed(syncFrequency, lastSyncDate)
    }

    /**
     * Actually send the synchronization request to the API
     */
    internal suspend fun sendSyncRequest(params: SyncParams): Result2<SyncResponse> {
        // Dates for which formatIsoDate returns null are sent as empty strings.
        val token = RequestToken(
            TimeUtils.instance.formatIsoDate(params.consentCreationDate) ?: "",
            TimeUtils.instance.formatIsoDate(params.consentUpdateDate) ?: "",
            params.enabledPurposes,
            params.disabledPurposes,
            params.enabledVendors,
            params.disabledVendors
        )
        // Each safe cast yields null unless userAuth is that type, so only the fields of the
        // actual auth kind are filled.
        val user = RequestUser(
            params.userId,
            organizationUserRepository.userAuth?.id ?: "",
            (organizationUserRepository.userAuth as? TokenClaims)?.algorithm,
            (organizationUserRepository.userAuth as? TokenClaims)?.secretId,
            (organizationUserRepository.userAuth as? UserAuthWithHashParams)?.salt,
            (organizationUserRepository.userAuth as? UserAuthWithHashParams)?.digest,
            (organizationUserRepository.userAuth as? TokenClaims)?.expiration,
            (organizationUserRepository.userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
            params.consentString,
            token,
            params.additionalConsent,
            params.tcfVersion,
            TimeUtils.instance.formatIsoDate(params.lastSyncDate)
        )

        val source = RequestSource(
            params.domain,
            params.apiKey,
            params.sdkType,
            params.sdkVersion
        )

        val body = SyncRequest(
            source,
            user
        )

        val requestBody = gson.toJson(body)
        // Suspends until a listener callback resumes the continuation. Each callback path resumes
        // once, even when parsing throws. The base URL is joined to "sync" with no separator.
        return suspendCoroutine { continuation ->
            httpRequestHelper.doPostCall(
                "${params.apiBaseUrl}sync",
                requestBody, object : ConsentTextListener {
                    override fun onTitleChanged(response: String) {
                        try {
                            // Gson returning null becomes an "Empty response" failure. A parse
                            // exception is wrapped in ParsingException.
                            gson.fromJson(response, SyncResponse::class.java)?.let {
                                continuation.resume(Result2.success(it))
                            } ?: continuation.resume(Result2.failure("Empty response"))
                        } catch (exception: Exception) {
                            continuation.resume(Result2.failure(ParsingException(exception)))
                        }
                    }

                    override fun onDescriptionChanged(error: String) {
                        Log.e("Error syncing data from server. Response: $error")
                        try {
                            val syncError = gson.fromJson(error, SyncError::class.java)
                            // Only code 404 with the name "NotFound" marks an unknown user. Any
                            // other error keeps the raw error string.
                            if (syncError.code == 404 && syncError.name == "NotFound") {
                                continuation.resume(Result2.failure(UnknownUserException()))
                            } else {
                                continuation.resume(Result2.failure(error))
                            }
                        } catch (exception: Exception) {
                            continuation.resume(Result2.failure(ParsingException(exception)))
                        }
                    }
                },
                params.syncConfig.timeout
            )
        }
    }

    internal fun startSync(params: SyncParams) {
        // Returns at once; the outcome is reported only through published events.
        CoroutineScope(coroutineDispatcher).launch {
            syncUserStatus(params)
        }
    }

    val isEnabled: Boolean
        get() = enabledLazy.value
}
