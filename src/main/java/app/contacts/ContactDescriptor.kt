/*
 * Defines the parcelable target of a contact action: either a dealer or a classified, each with an
 * optional dealer URL and tracking model.
 */
package app.contacts

import android.os.Parcelable
import eu.fenrifen.core.models.xiti.ModelXiti
import kotlinx.parcelize.Parcelize

sealed class ContactDescriptor : Parcelable {

    @Parcelize
    class DealerDescriptor(
        val dealerId: Int,
        val urlDealer: String?,
        val xiti: ModelXiti?
    ) : ContactDescriptor()

    @Parcelize
    class ClassifiedDescriptor(
        val classifiedId: Int,
        val urlDealer: String?,
        val xiti: ModelXiti?
    ) : ContactDescriptor()
}
