// Stand-in for io.didomi.sdk.events of the consent SDK (not served by the Maven registry): the event classes
// and listeners that consent/ publishes and receives.
package io.didomi.sdk.events

import io.didomi.sdk.functionalinterfaces.DidomiEventListener

/** An SDK event; consent.ui.EventDispatcher delivers each type to its own listener method. */
abstract class Event

class ConsentChangedEvent : Event()
class HideNoticeEvent : Event()
class HidePreferencesEvent : Event()
class ReadyEvent : Event()
class ShowNoticeEvent : Event()
class ShowPreferencesEvent : Event()
class NoticeClickAgreeEvent : Event()
class NoticeClickDisagreeEvent : Event()
class NoticeClickMoreInfoEvent : Event()
class NoticeClickViewVendorsEvent : Event()
class NoticeClickPrivacyPolicyEvent : Event()
class PreferencesClickAgreeToAllEvent : Event()
class PreferencesClickDisagreeToAllEvent : Event()
class PreferencesClickViewVendorsEvent : Event()
class PreferencesClickViewPurposesEvent : Event()
class PreferencesClickSaveChoicesEvent : Event()
class PreferencesClickVendorSaveChoicesEvent : Event()
class PreferencesClickAgreeToAllPurposesEvent : Event()
class PreferencesClickDisagreeToAllPurposesEvent : Event()
class PreferencesClickResetAllPurposesEvent : Event()
class PreferencesClickAgreeToAllVendorsEvent : Event()
class PreferencesClickDisagreeToAllVendorsEvent : Event()
data class PreferencesClickPurposeAgreeEvent(val purposeId: String) : Event()
data class PreferencesClickPurposeDisagreeEvent(val purposeId: String) : Event()
data class PreferencesClickCategoryAgreeEvent(val categoryId: String) : Event()
data class PreferencesClickCategoryDisagreeEvent(val categoryId: String) : Event()
data class PreferencesClickVendorAgreeEvent(val vendorId: String) : Event()
data class PreferencesClickVendorDisagreeEvent(val vendorId: String) : Event()
data class ErrorEvent(val errorMessage: String) : Event()
data class SyncDoneEvent(val organizationUserId: String?) : Event()
data class SyncErrorEvent(val error: String?) : Event()

/** Listener with an empty method for each event; subclasses override the ones they need. */
open class EventListener : DidomiEventListener {
    override fun consentChanged(event: ConsentChangedEvent) {}
    override fun hideNotice(event: HideNoticeEvent) {}
    override fun hidePreferences(event: HidePreferencesEvent) {}
    override fun ready(event: ReadyEvent) {}
    override fun showNotice(event: ShowNoticeEvent) {}
    override fun showPreferences(event: ShowPreferencesEvent) {}
    override fun noticeClickAgree(event: NoticeClickAgreeEvent) {}
    override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {}
    override fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {}
    override fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent) {}
    override fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent) {}
    override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {}
    override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {}
    override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {}
    override fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent) {}
    override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {}
    override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {}
    override fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {}
    override fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {}
    override fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent) {}
    override fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent) {}
    override fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent) {}
    override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {}
    override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {}
    override fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent) {}
    override fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent) {}
    override fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {}
    override fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {}
    override fun error(event: ErrorEvent) {}
    override fun syncDone(event: SyncDoneEvent) {}
    override fun syncError(event: SyncErrorEvent) {}
}

/** A listener that consent.ui.EventDispatcher drops once the ready or error event has reached it. */
open class InitializationEventListener : EventListener()
