/*
 * Describes the outcome of creating a classified ad: its id, whether it was free, and optional
 * confirmation, order, amount, payment and tax details, plus card payment data and tracking info.
 * equals and hashCode cover all nine fields. In the Parcel format, each nullable nested object is
 * preceded by an int marker (0 for absent, 1 for present), and the map is preceded by its size.
 * writeToParcel and CreatedCreator must stay in the same field order.
 */
package app.classified.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.classified.category.TvaForm
import eu.fenrifen.core.models.xiti.ModelXiti

class ClassifiedCreated(
    val id: Int,
    val isFree: Boolean,
    val confirmationPage: ClassifiedCreatedConfirmationPage?,
    val order: ModelClassifiedOrder?,
    val amounts: ClassifiedAmounts?,
    val cardPaymentInfos: Map<String, String>,
    val paymentModes: ModelClassifiedPaymentModes?,
    val tvaForm: TvaForm?,
    val xiti: ModelXiti?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassifiedCreated) return false

        if (id != other.id) return false
        if (isFree != other.isFree) return false
        if (confirmationPage != other.confirmationPage) return false
        if (order != other.order) return false
        if (amounts != other.amounts) return false
        if (cardPaymentInfos != other.cardPaymentInfos) return false
        if (paymentModes != other.paymentModes) return false
        if (tvaForm != other.tvaForm) return false
        if (xiti != other.xiti) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // The Boolean contributes 1 or 0, and absent nullable fields contribute 0, so null and
        // missing values hash the same way.
        result = 31 * result + (if (isFree) 1 else 0)
        result = 31 * result + (confirmationPage?.hashCode() ?: 0)
        result = 31 * result + (order?.hashCode() ?: 0)
        result = 31 * result + (amounts?.hashCode() ?: 0)
        result = 31 * result + cardPaymentInfos.hashCode()
        result = 31 * result + (paymentModes?.hashCode() ?: 0)
        result = 31 * result + (tvaForm?.hashCode() ?: 0)
        result = 31 * result + (xiti?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ModelClassifiedCreated(id=$id, isFree=$isFree, confirmationPage=$confirmationPage, order=$order, amounts=$amounts, cardPaymentInfos=$cardPaymentInfos, paymentModes=$paymentModes, tvaForm=$tvaForm, xiti=$xiti)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Booleans are stored as ints, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isFree) 1 else 0)
        // Marker 0 tells the reader to skip the nested object and use null; marker 1 means the
        // object's own bytes follow right after.
        if (confirmationPage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            confirmationPage.writeToParcel(parcel, flags)
        }
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            order.writeToParcel(parcel, flags)
        }
        if (amounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            amounts.writeToParcel(parcel, flags)
        }
        // The entry count comes first so the reader knows how many key/value pairs to read; for
        // example, a map {"a" to "1"} is written as 1, "a", "1", and an empty map as just 0.
        parcel.writeInt(cardPaymentInfos.size)
        cardPaymentInfos.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        if (paymentModes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentModes.writeToParcel(parcel, flags)
        }
        if (tvaForm == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tvaForm.writeToParcel(parcel, flags)
        }
        if (xiti == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            xiti.writeToParcel(parcel, flags)
        }
    }

    companion object {
        private class CreatedCreator : Parcelable.Creator<ClassifiedCreated> {
            override fun createFromParcel(parcel: Parcel): ClassifiedCreated {
                return ClassifiedCreated(
                    id = parcel.readInt(),
                    isFree = parcel.readInt() != 0,
                    confirmationPage = if (parcel.readInt() == 0) null else ClassifiedCreatedConfirmationPage.CREATOR.createFromParcel(parcel),
                    order = if (parcel.readInt() == 0) null else ModelClassifiedOrder.CREATOR.createFromParcel(parcel),
                    amounts = if (parcel.readInt() == 0) null else ClassifiedAmounts.CREATOR.createFromParcel(parcel),
                    cardPaymentInfos = (0 until parcel.readInt()).associate {
                        parcel.readString() to parcel.readString()
                    } as Map<String, String>,
                    paymentModes = if (parcel.readInt() == 0) null else ModelClassifiedPaymentModes.CREATOR.createFromParcel(parcel),
                    tvaForm = if (parcel.readInt() == 0) null else TvaForm.CREATOR.createFromParcel(parcel),
                    xiti = if (parcel.readInt() == 0) null else parcelableCreator<ModelXiti>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ClassifiedCreated?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField val CREATOR = CreatedCreator() as Parcelable.Creator<ClassifiedCreated>
    }
}
