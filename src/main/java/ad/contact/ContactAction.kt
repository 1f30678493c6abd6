/*
 * Defines the parcelable one-off actions that ContactViewModel emits for the screen to carry out:
 * reporting a failure, sending the ad to contacts, offering contact options, calling a number,
 * opening a dealer account or confirming a send.
 */
package ad.contact

import android.os.Parcelable
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import kotlinx.parcelize.Parcelize

sealed class ContactAction : Parcelable {

    @Parcelize
    object ContactFailure : ContactAction()

    /**
     * Built by sendToContacts with a one-element list; adXitiParams is null unless the ad is a
     * ModelClassified.
     */
    @Parcelize
    class SendToContacts(
        val selectedContacts: List<ModelUserWrapper>,
        val adId: Int,
        val urlDealer: String?,
        val adXitiParams: ModelXiti?
    ) : ContactAction()

    /**
     * The items start with the send label, followed by any non-empty phone and mobile number.
     */
    @Parcelize
    class ContactOptions(
        val contact: ModelUserWrapper,
        val items: Array<String>,
    ) : ContactAction()

    @Parcelize
    class CallNumber(
        val selectedNumber: String,
    ) : ContactAction()

    @Parcelize
    class OpenDealerAccount(val dealerId: Int) : ContactAction()

    @Parcelize
    class ContactSent(val dealerId: Int) : ContactAction()

}
