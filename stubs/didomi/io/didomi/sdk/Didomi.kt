// Stand-in for io.didomi.sdk.Didomi, the entry object of the consent SDK (not served by the Maven registry):
// the members that consent/ calls. Its dependencies are the 21 fields that consent/ui/DidomiFieldInjector
// writes; initialize builds the tree's component graph (consent/ui/ComponentHolder), and the UI calls hand on
// to that graph's UI provider (PrivacyDialogController on a phone, TvUiProvider on a TV).
package io.didomi.sdk

import android.app.Application
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import consent.ui.ApiEventQueue
import consent.ui.ComponentHolder
import consent.ui.ConfigurationRepository
import consent.ui.ConnectivityReceiver
import consent.ui.ConsentManager
import consent.ui.ConsentSelection
import consent.ui.ConsentStringStore
import consent.ui.ConsentVendorRegistry
import consent.ui.ConsentVisibilityController
import consent.ui.CountryHelper
import consent.ui.EventDispatcher
import consent.ui.HttpRequestHelper
import consent.ui.LocaleChangeReceiver
import consent.ui.LocalizedResources
import consent.ui.LocalizedTexts
import consent.ui.OrganizationUserRepository
import consent.ui.RemoteFileCache
import consent.ui.SdkConfig
import consent.ui.UIStateRepository
import consent.ui.UserAgent
import consent.ui.UserIdStore
import consent.ui.UserSyncManager
import consent.ui.VendorSyncer
import consent.ui.validateApiKey
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException

class Didomi private constructor() {

    // Written by consent.ui.DidomiFieldInjector once the component graph is built.
    internal lateinit var sharedPreferences: SharedPreferences
    internal lateinit var didomiInitializeParameters: DidomiInitializeParameters
    internal lateinit var countryHelper: CountryHelper
    internal lateinit var languageReceiver: LocaleChangeReceiver
    internal lateinit var languagesHelper: LocalizedTexts
    internal lateinit var configurationRepository: ConfigurationRepository
    internal lateinit var connectivityHelper: ConnectivityReceiver
    internal lateinit var uiProvider: ConsentVisibilityController
    internal lateinit var uiStateRepository: UIStateRepository
    internal lateinit var vendorRepository: ConsentVendorRegistry
    internal lateinit var apiEventsRepository: ApiEventQueue
    internal lateinit var userChoicesInfoProvider: ConsentSelection
    internal lateinit var syncRepository: UserSyncManager
    internal lateinit var httpRequestHelper: HttpRequestHelper
    internal lateinit var consentRepository: ConsentManager
    internal lateinit var tcfRepository: ConsentStringStore
    internal lateinit var userRepository: UserIdStore
    internal lateinit var remoteFilesHelper: RemoteFileCache
    internal lateinit var userStatusRepository: VendorSyncer
    internal lateinit var contextHelper: SdkConfig
    internal lateinit var resourcesHelper: LocalizedResources

    /** Listeners are kept from the start, so they can be added before initialize has finished. */
    internal val eventsRepository = EventDispatcher()

    private val readyCallbacks = mutableListOf<() -> Unit>()

    @Volatile
    var isReady: Boolean = false
        private set

    /** The logo shown in the consent screens' headers: the app's drawable named didomi_logo, or 0. */
    var logoResourceId: Int = 0
        private set

    /**
     * Checks the API key, then builds the component graph and loads the configuration on a background
     * thread; listeners get a ReadyEvent, or an ErrorEvent when the configuration can't be loaded.
     */
    @Throws(Exception::class)
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        parameters.validateApiKey()
        Thread {
            try {
                ComponentHolder.initialize(application, eventsRepository, UserAgent(), OrganizationUserRepository(), parameters)
                ComponentHolder.component.inject(this)
                onInjected(application)
            } catch (e: Exception) {
                Log.e("Unable to initialize the SDK", e)
                eventsRepository.publish(io.didomi.sdk.events.ErrorEvent(e.message ?: "Unable to initialize the SDK"))
            }
        }.start()
    }

    /** Marks the SDK ready once the fields are injected; runs the waiting callbacks and publishes ReadyEvent. */
    internal fun onInjected(application: Application) {
        logoResourceId = application.resources.getIdentifier("didomi_logo", "drawable", application.packageName)
        val callbacks = synchronized(readyCallbacks) {
            isReady = true
            readyCallbacks.toList().also { readyCallbacks.clear() }
        }
        callbacks.forEach { it() }
        eventsRepository.publish(ReadyEvent())
    }

    /** Runs the callback now when the SDK is ready, otherwise once it is. */
    fun onReady(callback: () -> Unit) {
        val runNow = synchronized(readyCallbacks) {
            if (!isReady) readyCallbacks.add(callback)
            isReady
        }
        if (runNow) callback()
    }

    fun addEventListener(listener: EventListener) {
        eventsRepository.addListener(listener)
    }

    fun removeEventListener(listener: EventListener) {
        eventsRepository.removeListener(listener)
    }

    @Throws(DidomiNotReadyException::class)
    private fun checkReady() {
        if (!isReady) throw DidomiNotReadyException()
    }

    /** True when some purpose or vendor still lacks a consent or legitimate interest status. */
    @Throws(DidomiNotReadyException::class)
    fun isUserStatusPartial(): Boolean {
        checkReady()
        val purposes = vendorRepository.purposes
        val vendors = vendorRepository.vendors
        return !consentRepository.areAllConsentsKnown(purposes, vendors) ||
            (configurationRepository.isLegIntSupported() && !consentRepository.areAllLegIntsKnown(purposes, vendors))
    }

    /** True when the status is partial and the notice's daysBeforeShowingAgain have passed since the last choice. */
    @Throws(DidomiNotReadyException::class)
    fun shouldConsentBeCollected(): Boolean {
        checkReady()
        return isUserStatusPartial() && consentRepository.isConsentExpired()
    }

    /** Shows the notice through the UI provider when consent has to be collected. */
    @Throws(DidomiNotReadyException::class)
    fun setupUI(activity: FragmentActivity) {
        onReady {
            activity.runOnUiThread {
                if (shouldConsentBeCollected()) showNotice(activity)
            }
        }
    }

    @Throws(DidomiNotReadyException::class)
    fun showNotice(activity: FragmentActivity) {
        checkReady()
        uiProvider.showNotice(activity, configurationRepository.getAppConfiguration())
        eventsRepository.publish(ShowNoticeEvent())
    }

    /** Shows the preferences; view "vendors" opens them on the vendor list. */
    @JvmOverloads
    @Throws(DidomiNotReadyException::class)
    fun showPreferences(activity: FragmentActivity?, view: String? = null) {
        checkReady()
        // A fragment's activity is null once it is detached: nothing to show on.
        if (activity == null) return
        uiProvider.showPreferences(activity, view == "vendors")
        eventsRepository.publish(ShowPreferencesEvent())
    }

    @Throws(DidomiNotReadyException::class)
    fun hideNotice() {
        checkReady()
        if (uiProvider.isNoticeVisible()) {
            uiProvider.hideNotice()
            eventsRepository.publish(HideNoticeEvent())
        }
    }

    @Throws(DidomiNotReadyException::class)
    fun hidePreferences() {
        checkReady()
        if (uiProvider.isPreferencesVisible()) {
            uiProvider.hidePreferences()
            eventsRepository.publish(HidePreferencesEvent())
        }
    }

    /** true, false or null (unknown) for the vendor's consent. */
    @Throws(DidomiNotReadyException::class)
    fun getUserConsentStatusForVendor(vendorId: String): Boolean? {
        checkReady()
        return when (consentRepository.getVendorStatus(vendorId)) {
            ConsentStatus.ENABLE -> true
            ConsentStatus.DISABLE -> false
            else -> null
        }
    }

    @Throws(DidomiNotReadyException::class)
    fun updateSelectedLanguage(languageCode: String) {
        checkReady()
        languagesHelper.setLanguage(languageCode)
    }

    companion object {
        private val shared by lazy { Didomi() }

        @JvmStatic
        fun getInstance(): Didomi = shared
    }
}
