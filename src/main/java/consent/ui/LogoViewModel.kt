/*
 * Supplies the logo and the notice labels for a notice screen built on NoticeViewModel. loadLogo
 * reads the configured logo URL: a blank URL, or a failed download, falls back to
 * applyDefaultLogo, and a successful download goes to logoBitmapLiveData. Per call, at most one of
 * the two LiveData fields gets a value, and neither does when the fallback id is not positive. The
 * labels, the link description and the QR code re-read the app configuration each time they are
 * accessed.
 */
package consent.ui

import android.graphics.Bitmap
import io.didomi.sdk.Log
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LogoViewModel(
    apiEventsRepository: ApiEventQueue,
    private val configurationRepository: ConfigurationRepository,
    consentRepository: ConsentManager,
    eventsRepository: EventDispatcher,
    private val languagesHelper: LocalizedTexts,
    resourcesHelper: LocalizedResources,
    private val uiStateRepository: UIStateRepository,
    private val logoUrlLoader: BitmapLoader,
) : NoticeViewModel(
        apiEventsRepository,
        configurationRepository,
        consentRepository,
        eventsRepository,
        languagesHelper,
        resourcesHelper,
    ) {
    /**
     * Receives a value only when the remote logo downloads successfully.
     */
    val logoBitmapLiveData = MutableLiveData<Bitmap>()

    /**
     * Receives a value only from applyDefaultLogo, and only when the resource id is positive.
     */
    val logoResourceLiveData = MutableLiveData<Int>()

    val selectLabel: String
        get() = languagesHelper.getTranslatedText("select_colon")

    fun dismissNotice() {
        // Writes the hidden flag to the shared UI state repository rather than keeping it in this
        // view model.
        uiStateRepository.noticeWasHidden = true
    }

    fun openPrivacyPolicy() {
        trackEvent(NoticeClickPrivacyPolicyEvent())
    }

    private fun applyDefaultLogo() {
        val logoResourceId = didomi.logoResourceId
        // A resource id of 0 or below means no default logo, so nothing is posted and observers
        // see no change.
        if (logoResourceId > 0) {
            logoResourceLiveData.value = logoResourceId
        }
    }

    fun loadLogo() {
        val url = configurationRepository.getAppConfiguration().app.logoUrl
        // isBlank treats an empty or whitespace-only URL as having no remote logo.
        if (url.isBlank()) {
            applyDefaultLogo()
        } else {
            // viewModelScope runs on the main dispatcher, so the fold callbacks may set
            // LiveData.value directly, and the load is cancelled when the view model is cleared.
            viewModelScope.launch {
                // The Result is folded so that a load failure is logged and handled with the
                // default logo instead of propagating.
                logoUrlLoader
                    .executeSafely(BitmapLoader.Param(url))
                    .fold(
                        onFailure = {
                            Log.e("Error loading logo from $url")
                            applyDefaultLogo()
                        },
                        onSuccess = { logoBitmapLiveData.value = it },
                    )
            }
        }
    }

    /**
     * Encodes the configured privacy policy URL; the nullable return type means callers must
     * handle a missing bitmap.
     */
    fun createQrBitmap(dimension: Int): Bitmap? {
        return QrCodeBitmap.createQrBitmap(configurationRepository.getAppConfiguration().app.privacyPolicyURL, dimension)
    }

    /**
     * The {url} macro in the translation is replaced with the privacy policy URL.
     */
    fun getExternalLinkDescription(): String =
        languagesHelper.getTranslatedText(
            "external_link_description",
            macrosOverride = mapOf("{url}" to configurationRepository.getAppConfiguration().app.privacyPolicyURL),
        )

    /**
     * Uses the custom label from the notice configuration when one is set, otherwise the
     * "our_privacy_policy" translation, upper-cased in either case.
     */
    val privacyPolicyLabel: String
        get() =
            languagesHelper.getCustomTranslationWithDefault(
                configurationRepository.getAppConfiguration().notice.content.privacyButtonLabel,
                "our_privacy_policy",
                TextCase.UPPER_CASE,
            )

    val partnersTitle: String
        get() =
            languagesHelper.getCustomTranslationWithDefault(
                configurationRepository.getAppConfiguration().notice.content.partnersButtonLabel,
                "our_partners_title",
            )
}
