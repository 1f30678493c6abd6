/*
 * Carries the texts of a payment confirmation screen: titles, the labels of the two redirect
 * buttons, a banner and a moderation notice, all optional. It is Parcelable, so it can travel in a
 * Bundle or an Intent. writeToParcel and CREATOR must keep the seven strings in the same order.
 */
package app.payment.model2

import android.os.Parcel
import android.os.Parcelable

data class ModelPaymentConfirmationDetails(
    val title: String?,
    val subtitle: String?,
    val paymentDetailsTitle: String?,
    val redirectNewAdButtonLabel: String?,
    val redirectMyAdsButtonLabel: String?,
    val bannerText: String?,
    val moderationNotice: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null strings are written as null markers, so readString gives them back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(paymentDetailsTitle)
        dest.writeString(redirectNewAdButtonLabel)
        dest.writeString(redirectMyAdsButtonLabel)
        dest.writeString(bannerText)
        dest.writeString(moderationNotice)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelPaymentConfirmationDetails> {
            override fun createFromParcel(parcel: Parcel): ModelPaymentConfirmationDetails {
                // Arguments are read in the order writeToParcel wrote them, and reordering either
                // side would silently swap fields.
                return ModelPaymentConfirmationDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<ModelPaymentConfirmationDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

}
