/*
 * Holds an account as decoded from JSON, with snake_case keys mapped by @Json and a generated
 * Moshi adapter doing the decoding, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the private creator must stay in step: each value is written and read back in
 * the same fixed order, so reordering or adding a field on one side shifts every later read.
 * Strings go in directly because Parcel strings carry their own null; other nullable values get a
 * 0/1 presence int first. Enums travel as constant names and nested models as their own inline
 * parcel data.
 */
package eu.fenrifen.core.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.core.ServiceLocator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAccount(
    val id: Int,
    val description: String?,
    @Json(name = "activity_domain_id") val activityDomainID: Int?,
    @Json(name = "creation_date") val creationDate: String?,
    @Json(name = "is_pro") val isPro: Boolean?,
    @Json(name = "has_package") val hasPackage: Boolean?,
    @Json(name = "member_from") val memberFrom: String?,
    val company: String?,
    @Json(name = "dealer_directory_url") val urlDealer: String?,
    @Json(name = "country_code") val countryCode: String?,
    @Json(name = "currency_code") val currencyCode: String?,
    @Json(name = "is_auto_validation") val autoValidation: Boolean?,
    val addresses: List<ModelAddress>?,
    @Json(name = "account_users") val accountUsers: List<ModelUserWrapper>?,
    @Json(name = "account_manager") val accountManager: ModelContact?,
    @Json(name = "remaining_classifieds") val remainingClassifieds: Int?,
    @Json(name = "is_classified_publication_granted") val classifiedInsertionGrantType: ClassifiedInsertionGrantType?,
    @Json(name = "origin_site_brand_code") val originSiteBrand: ApplicationType?,
)
    : Parcelable {

    /**
     * Looked up in the currency repository on every read, never stored or parceled; null when
     * currencyCode is null.
     */
    val currency: ModelCurrency?
        get() = currencyCode?.let { ServiceLocator.repos.currencies.getCurrency(it) }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.id)
        out.writeString(this.description)
        // Presence flag, then value: activityDomainID 7 writes the ints 1, 7, while null writes a
        // lone 0.
        if (this.activityDomainID == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.activityDomainID)
        }
        out.writeString(this.creationDate)
        // Booleans become ints after the flag: true writes 1, 1, false writes 1, 0, and null
        // writes 0.
        if (this.isPro == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.isPro) 1 else 0)
        }
        if (this.hasPackage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.hasPackage) 1 else 0)
        }
        out.writeString(this.memberFrom)
        out.writeString(this.company)
        out.writeString(this.urlDealer)
        out.writeString(this.countryCode)
        out.writeString(this.currencyCode)
        if (this.autoValidation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.autoValidation) 1 else 0)
        }
        // A list writes its flag, its size, then each element inline through its own writeToParcel
        // with no class name, so the reader must call the matching creator exactly that many
        // times; an empty list writes 1, 0 and reads back as an empty list, not null.
        if (this.addresses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.addresses.size)
            for (i in this.addresses.indices) {
                this.addresses[i].writeToParcel(out, flags)
            }
        }
        if (this.accountUsers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.accountUsers.size)
            for (i in accountUsers.indices) {
                this.accountUsers[i].writeToParcel(out, flags)
            }
        }
        if (this.accountManager == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Written inline like the list items, so ModelContact.CREATOR must read it back at the
            // same point.
            this.accountManager.writeToParcel(out, flags)
        }
        if (this.remainingClassifieds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.remainingClassifieds)
        }
        if (this.classifiedInsertionGrantType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums go by name; the reader's valueOf throws IllegalArgumentException if that name
            // no longer exists.
            out.writeString(this.classifiedInsertionGrantType.name)
        }
        if (this.originSiteBrand == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(this.originSiteBrand.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAccount> = ModelAccountCreator()
    }

    /**
     * Mirrors writeToParcel step by step; each readInt or readString consumes the next value, so
     * this order is the wire format.
     */
    private class ModelAccountCreator : Parcelable.Creator<ModelAccount> {
        override fun createFromParcel(parcel: Parcel): ModelAccount {
            val id = parcel.readInt()
            val description = parcel.readString()
            // The first readInt consumes the presence flag, and the second, run only when the flag
            // is non-zero, reads the value itself.
            val activityDomainID = if (parcel.readInt() == 0) null else parcel.readInt()
            val creationDate = parcel.readString()
            // Any non-zero stored int counts as true.
            val isPro = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val hasPackage = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val memberFrom = parcel.readString()
            val company = parcel.readString()
            val urlDealer = parcel.readString()
            val countryCode = parcel.readString()
            val currencyCode = parcel.readString()
            val autoValidation = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val addressesSize = if (parcel.readInt() == 0) null else parcel.readInt()
            // A null size means the list was absent; otherwise the size presizes the ArrayList and
            // bounds the read loop.
            val addresses = if (addressesSize == null) null else ArrayList<ModelAddress>(addressesSize)
            if (addresses != null) {
                for (i in 0 until addressesSize!!) {
                    // kotlinx.parcelize's parcelableCreator looks up ModelAddress's CREATOR to
                    // read each inline element.
                    addresses.add(parcelableCreator<ModelAddress>().createFromParcel(parcel))
                }
            }
            val accountUsersSize = if (parcel.readInt() == 0) null else parcel.readInt()
            val accountUsers = if (accountUsersSize == null) null else ArrayList<ModelUserWrapper>(accountUsersSize)
            if (accountUsers != null) {
                for (i in 0 until accountUsersSize!!) {
                    accountUsers.add(ModelUserWrapper.CREATOR.createFromParcel(parcel))
                }
            }
            val accountManager = if (parcel.readInt() == 0) null else ModelContact.CREATOR.createFromParcel(parcel)
            val remainingClassifieds = if (parcel.readInt() == 0) null else parcel.readInt()
            // The !! and valueOf mean a missing or unknown name throws instead of yielding null.
            val classifiedInsertionGrantType = if (parcel.readInt() == 0) null else ClassifiedInsertionGrantType.valueOf(parcel.readString()!!)
            val originSiteBrand = if (parcel.readInt() == 0) null else ApplicationType.valueOf(parcel.readString()!!)

            return ModelAccount(
                id,
                description,
                activityDomainID,
                creationDate,
                isPro,
                hasPackage,
                memberFrom,
                company,
                urlDealer,
                countryCode,
                currencyCode,
                autoValidation,
                addresses,
                accountUsers,
                accountManager,
                remainingClassifieds,
                classifiedInsertionGrantType,
                originSiteBrand
            )
        }

        override fun newArray(size: Int): Array<ModelAccount?> {
            return arrayOfNulls(size)
        }
    }
}
