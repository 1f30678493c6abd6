/*
 * Holds the texts of the page shown after an ad is created: a required title, an optional subtitle
 * and two optional button labels. It implements value equality and Parcel transfer. All four
 * strings are written in order with writeString, which can encode null itself, so no presence
 * markers are needed. ConfirmationPageCreator must read them back in the same order.
 */
package app.classified.model

import android.os.Parcel
import android.os.Parcelable

class ClassifiedCreatedConfirmationPage(
    val title: String,
    val subtitle: String?,
    val redirectNewAdButtonLabel: String?,
    val redirectMyAdsButtonLabel: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassifiedCreatedConfirmationPage) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (redirectNewAdButtonLabel != other.redirectNewAdButtonLabel) return false
        if (redirectMyAdsButtonLabel != other.redirectMyAdsButtonLabel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // A null text contributes 0 to the hash, so two pages whose optional texts are both null
        // still hash equally.
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (redirectNewAdButtonLabel?.hashCode() ?: 0)
        result = 31 * result + (redirectMyAdsButtonLabel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ModelClassifiedCreatedConfirmationPage(title=$title, subtitle=$subtitle, redirectNewAdButtonLabel=$redirectNewAdButtonLabel, redirectMyAdsButtonLabel=$redirectMyAdsButtonLabel)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nullable texts go through writeString as they are, and readString returns them as
        // null on the other side.
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(redirectNewAdButtonLabel)
        parcel.writeString(redirectMyAdsButtonLabel)
    }

    companion object {
        private class ConfirmationPageCreator : Parcelable.Creator<ClassifiedCreatedConfirmationPage> {
            override fun createFromParcel(parcel: Parcel): ClassifiedCreatedConfirmationPage {
                return ClassifiedCreatedConfirmationPage(
                    title = parcel.readString()!!,
                    subtitle = parcel.readString(),
                    redirectNewAdButtonLabel = parcel.readString(),
                    redirectMyAdsButtonLabel = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ClassifiedCreatedConfirmationPage?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField val CREATOR = ConfirmationPageCreator() as Parcelable.Creator<ClassifiedCreatedConfirmationPage>
    }
}
