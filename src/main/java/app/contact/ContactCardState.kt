/*
 * Holds the immutable data shown on a contact card: company details, the follow state and its
 * button, and the list of contacts with their call flags. createDefault builds a placeholder
 * instance with blank text and no logo.
 */
package app.contact

import androidx.annotation.DrawableRes
import button.ButtonComponentUiModel
import eu.fenrifen.core.models.ImageDescriptor
import text.value.TextValue

class ContactCardState(
    private val contactTitle: String,
    val companyLogo: ImageDescriptor?,
    val companyName: String,
    val companyActivity: String,
    val contactMembershipLocation: String?,
    val numberSiret: String?,
    val contactMembershipTime: String,
    val isFollowing: Boolean,
    val followDealer: ButtonComponentUiModel?,
    @DrawableRes
    val infoFollowButton: Int,
    val users: List<ContactModel>,
    val dealerButton: TextValue?,
    val isContactsListener: Boolean
) {
    companion object {
        /**
         * Strings are empty rather than null, and users holds one empty ContactModel, so a list
         * built from it has one blank row.
         */
        fun createDefault(): ContactCardState = ContactCardState(
            contactTitle = "",
            companyLogo = null,
            companyName = "",
            companyActivity = "",
            contactMembershipLocation = "",
            numberSiret = "",
            contactMembershipTime = "",
            isFollowing = false,
            followDealer = ButtonComponentUiModel.createEmpty(),
            infoFollowButton = 0,
            users = listOf(ContactModel.createEmpty()),
            dealerButton = TextValue.empty(),
            isContactsListener = false
        )
    }
}
