/*
 * Presents the consent notice banner: it turns the app configuration and translations into the
 * banner's texts, colours and drawables, and turns the user's button clicks into consent updates
 * and published events. Most labels pass a configured custom label to LocalizedTexts together with
 * a translation key as the default. Theme-derived values are lazy, so each is read from the
 * configuration on first access and then kept for the life of the view model. The agree and
 * disagree handlers update consent before publishing their event and hiding the notice through the
 * Didomi singleton.
 */
package consent.ui

import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.lifecycle.ViewModel
import consent.config.AppConfiguration
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent

open class NoticeViewModel(
    private val apiEventsRepository: ApiEventQueue,
    private val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentManager,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: LocalizedTexts,
    resourcesHelper: LocalizedResources
) : ViewModel() {

    /**
     * Resolved on first access, so the Didomi instance is fetched only when a handler or caller
     * uses it.
     */
    val didomi: Didomi by lazy { Didomi.getInstance() }

    /**
     * Shared by the drawable, colour and header-flag properties below, so the theme is taken from
     * the configuration once.
     */
    private val themeConfig: AppConfiguration.Theme by lazy {
        configurationRepository.getAppConfiguration().theme
    }

    /**
     * Both drawables are built from the theme with the resources helper on first access and reused
     * afterwards.
     */
    val bannerBackground: GradientDrawable? by lazy {
        ThemeStyler.createBackgroundDrawable(resourcesHelper, themeConfig)
    }
    val linkBackground: GradientDrawable? by lazy {
        ThemeStyler.createSecondaryDrawable(resourcesHelper, themeConfig)
    }
    val primaryColor: Int by lazy { ThemeStyler.getTextColor(themeConfig) }
    val secondaryColor: Int by lazy { ThemeStyler.getSecondaryTextColor(themeConfig) }
    val buttonColor: Int by lazy { ThemeStyler.getAccentColor(themeConfig) }
    val isFlagEnabled: Boolean by lazy { ThemeStyler.hasHeaderColor(themeConfig) }
    val vendorLinksConfig: AppConfiguration.Notice.DenyOptions.Button2 by lazy {
        configurationRepository.getAppConfiguration().notice.consentStatus
    }
    val isShowAgreeButton: Boolean by lazy { configurationRepository.getAppConfiguration().notice.isEnabled }
    val isShowDeclineButton: Boolean by lazy { configurationRepository.getAppConfiguration().notice.isEnabledOrOptIn }

    fun getNoticeMessage(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.noticeText,
            "notice_banner_message"
        )
    }

    /**
     * The whole upper-cased translation is underlined, with the span running from 0 to the
     * string's length.
     */
    fun getPartnersLinkText(): CharSequence {
        val underlinedPartnersKey =
            languagesHelper.getTranslation("view_our_partners", TextCase.UPPER_CASE)
        return SpannableString(underlinedPartnersKey).apply {
            setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun getPrivacyPolicyText(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.privacyButtonLabel,
            "our_privacy_policy"
        )
    }

    /**
     * Enables consent and legitimate interest for both vendors and purposes in one update tagged
     * with the "click" action, before the agree event is published and the notice hidden.
     */
    fun onAgreeClick() {
        consentRepository.updateConsentForTypes(
            enableConsentVendors = true,
            enableLegIntVendors = true,
            enableConsentPurposes = true,
            enableLegIntPurposes = true,
            eventAction = "click",
            apiEventsRepository = apiEventsRepository,
            eventsRepository = eventsRepository
        )
        this.trackEvent(NoticeClickAgreeEvent())
        didomi.hideNotice()
    }

    fun onDisagreeClick() {
        // Negates denyAppliesToLI: when it is true, both legitimate-interest flags below are false
        // along with the consent flags; when it is false, they are passed as true while the
        // consent flags stay false.
        val denyAppliesToLegIntPurposes =
            !configurationRepository.getAppConfiguration().notice.denyAppliesToLI
        consentRepository.updateConsentForTypes(
            enableConsentVendors = false,
            enableLegIntVendors = denyAppliesToLegIntPurposes,
            enableConsentPurposes = false,
            enableLegIntPurposes = denyAppliesToLegIntPurposes,
            eventAction = "click",
            apiEventsRepository = apiEventsRepository,
            eventsRepository = eventsRepository
        )
        this.trackEvent(NoticeClickDisagreeEvent())
        didomi.hideNotice()
    }

    fun onMoreInfoClick() {
        this.trackEvent(NoticeClickMoreInfoEvent())
    }

    fun onViewVendorsClick() {
        this.trackEvent(NoticeClickViewVendorsEvent())
    }

    /**
     * With shouldUnderline the "continue_without_agreeing" key is the default, and the label is
     * upper-cased in the current language's locale and given a two-character " →" suffix;
     * otherwise the translated text is returned unchanged.
     */
    fun buildAgreeButtonText(shouldUnderline: Boolean): CharSequence {
        val key = if (shouldUnderline) {
            "continue_without_agreeing"
        } else {
            "decline_7eeb5ff4"
        }
        val text = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.disagreeButtonLabel,
            key
        )
        return if (shouldUnderline) {
            // the label is underlined, the trailing arrow is shifted instead
            val withArrow = text.uppercase(languagesHelper.currentLocale) + " \u2192"
            SpannableString(withArrow).apply {
                // Stops two characters before the end so the space and arrow are not underlined;
                // for "DECLINE" (7 chars) the string has 9 chars, the underline covers 0–7 and the
                // shift covers 7–9.
                setSpan(UnderlineSpan(), 0, this.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    BaselineShiftSpan(5),
                    this.length - 2,
                    this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            text
        }
    }

    fun getCloseLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.agreeButtonLabel,
            "agree_close_ea00d5ff"
        )
    }

    /**
     * Every click handler in this class goes through here, so all notice events reach the same
     * dispatcher.
     */
    fun trackEvent(event: Event) {
        eventsRepository.publish(event)
    }

    /**
     * Single quotes, backticks and double quotes are stripped first, so the link matches however
     * its argument is quoted, e.g. javascript:Didomi.preferences.show('vendors') becomes a match.
     */
    fun containsVendorsLink(contentText: String): Boolean {
        val secureText = contentText.replace("'", "")
            .replace("`", "")
            .replace("\"", "")
        return secureText.contains("javascript:Didomi.preferences.show(vendors)")
    }

    /**
     * Uses the same custom-label lookup as the other buttons; with shouldUnderline the label is
     * upper-cased in the current language's locale and underlined over its full length.
     */
    fun buildLearnMoreText(shouldUnderline: Boolean): CharSequence {
        val text = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.learnMoreButtonLabel,
            "learn_more_7a8d626"
        )
        if (shouldUnderline) {
            val textUpperCase = text.uppercase(languagesHelper.currentLocale)
            return SpannableString(textUpperCase).apply {
                setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            return text
        }
    }

    /**
     * Returns the translated "close" title and "close_consent_notice" message together in one
     * Accessibility object.
     */
    fun buildCloseDialogTexts(): Accessibility {
        val closeDialogTitle =
            languagesHelper.getTranslation("close")
        val closeDialogMessage = languagesHelper.getTranslation(
            "close_consent_notice"
        )

        return Accessibility(closeDialogTitle, closeDialogMessage)
    }
}
