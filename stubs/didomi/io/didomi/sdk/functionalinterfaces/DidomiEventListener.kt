// Stand-in for io.didomi.sdk.functionalinterfaces.DidomiEventListener of the consent SDK (not served by the Maven registry).
package io.didomi.sdk.functionalinterfaces

import io.didomi.sdk.events.*

/** One callback per SDK event type. */
interface DidomiEventListener {
    fun consentChanged(event: ConsentChangedEvent)
    fun hideNotice(event: HideNoticeEvent)
    fun hidePreferences(event: HidePreferencesEvent)
    fun ready(event: ReadyEvent)
    fun showNotice(event: ShowNoticeEvent)
    fun showPreferences(event: ShowPreferencesEvent)
    fun noticeClickAgree(event: NoticeClickAgreeEvent)
    fun noticeClickDisagree(event: NoticeClickDisagreeEvent)
    fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent)
    fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent)
    fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent)
    fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent)
    fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent)
    fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent)
    fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent)
    fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent)
    fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent)
    fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent)
    fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent)
    fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent)
    fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent)
    fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent)
    fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent)
    fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent)
    fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent)
    fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent)
    fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent)
    fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent)
    fun error(event: ErrorEvent)
    fun syncDone(event: SyncDoneEvent)
    fun syncError(event: SyncErrorEvent)
}
