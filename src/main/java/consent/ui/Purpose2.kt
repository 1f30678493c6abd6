package consent.ui

import android.os.Parcelable

/**
 * Extends Parcelable, so every implementation must be writable to a Parcel.
 */
interface Purpose2 : Parcelable {
    val descriptionLegal: String

    val id: String

    val name: String

    val translationKeyPrefix: String
}
