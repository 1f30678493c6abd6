/*
 * Represents a reference to an ad, either absent or given by its integer id, and makes both
 * variants Parcelable; each variant writes exactly one int.
 */
package ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Classe che rappresenta il riferimento ad un annuncio.
 */
sealed class AdReference : Parcelable {

    object NoAdReference : AdReference() {

        @JvmField
        val CREATOR: Parcelable.Creator<NoAdReference> = NoAdReferenceCreator()

        private class NoAdReferenceCreator : Parcelable.Creator<NoAdReference> {
            override fun createFromParcel(parcel: Parcel): NoAdReference {
                // Reads back the constant 1 written by writeToParcel only to keep the parcel
                // position aligned.
                parcel.readInt()
                return NoAdReference
            }

            override fun newArray(size: Int): Array<NoAdReference?> {
                return Array(size) { _ -> null }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Both variants write a single int, so the payload alone does not tell them apart; the CREATOR
     * that reads it decides the variant. For example, the value 1 read here becomes
     * AdIdReference(1), not NoAdReference.
     */
    class AdIdReference(val adId: Int) : AdReference() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdIdReference> = AdIdReferenceCreator()
        }

        private class AdIdReferenceCreator : Parcelable.Creator<AdIdReference> {
            override fun createFromParcel(parcel: Parcel): AdIdReference {
                return AdIdReference(parcel.readInt())
            }

            override fun newArray(size: Int): Array<AdIdReference?> {
                return Array(size) { _ -> null }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(adId)
        }
    }
}
