/*
 * Wraps a ModelContact with an optional integer id for JSON and Parcel use. Equality and hash use
 * the id alone, so two wrappers with null ids are equal whatever their users.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelUserWrapper(
        val id: Int?,
        val user: ModelContact
) : Parcelable {
    override fun equals(o: Any?): Boolean {
        if (o !is ModelUserWrapper) {
            return false
        }
        return this.id == o.id
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether the id is present
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        user.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModelUserWrapper> = object : Parcelable.Creator<ModelUserWrapper> {
            // Reads must mirror writeToParcel: for id 5 the parcel holds 1, 5, then the contact,
            // while a null id leaves just 0, so the second int is read only when the flag is
            // non-zero.
            override fun createFromParcel(parcel: Parcel) = ModelUserWrapper(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                ModelContact.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<ModelUserWrapper>(size)
        }
    }
}
