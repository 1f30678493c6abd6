/*
 * Defines twelve list actions as singletons, each pairing a wire code with a label key. The title
 * is resolved through the localization service, and fromCode maps a code string back to its
 * action.
 */
package listings

import app.core.ServiceLocator
import keyed.codes.CodeKey

sealed class ListAction(val code: String, private val titleKey: CodeKey) {
    object Edit : ListAction(code = "edit", CodeKey.Edit)
    object Delete : ListAction(code = "delete", CodeKey.Delete)
    object Online : ListAction(code = "online", CodeKey.Online)
    object Offline : ListAction(code = "offline", CodeKey.Offline)
    object Contacts : ListAction(code = "contacts", CodeKey.Contacts)
    object Options : ListAction(code = "options", CodeKey.Options)
    object Deleted : ListAction(code = "deleted", CodeKey.Deleted)
    object SeeAd : ListAction(code = "see_ad", CodeKey.SeeAd)
    object Spam : ListAction(code = "spam", CodeKey.Spam)
    object Resend : ListAction(code = "resend", CodeKey.Resend)
    object NotSpam : ListAction(code = "not_spam", CodeKey.NotSpam)
    object Restore : ListAction(code = "restore", CodeKey.Restore)


    /**
     * Looked up on every read rather than cached, so it follows the label provider's current
     * language.
     */
    val title
        get() = ServiceLocator.localization.labelProvider.getLabel(titleKey.key)

    companion object {
        // Exact, case-sensitive match over a fresh list, for example "see_ad" gives SeeAd while
        // "SEE_AD" gives null. A new action must be added to this list or it can never be
        // returned.
        fun fromCode(value: String) = listOf(
            Edit,
            Delete,
            Online,
            Offline,
            Contacts,
            Options,
            Deleted,
            SeeAd,
            Spam,
            Resend,
            NotSpam,
            Restore
        ).firstOrNull { it.code == value }
    }
}
