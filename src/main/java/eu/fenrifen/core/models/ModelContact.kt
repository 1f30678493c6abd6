/*
 * Holds a contact whose JSON keys use snake_case for the names and the photo, and which can be
 * passed through an Android Parcel. writeToParcel and createFromParcel must write and read the
 * same fields in the same order: the id, five strings, the photo, then the language list. The list
 * is prefixed by a presence flag and a count, so a null list and an empty list stay distinct.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelContact(val id: Int,
                   @Json(name = "last_name") val lastName: String?,
                   @Json(name = "first_name") val firstName: String?,
                   val email: String?,
                   val phone: String?,
                   val mobile: String?,
                   @Json(name = "photo_filename") val photo: ImageDescriptor?,
                   val languages: List<ModelLanguage>?) : Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(id)
        parcel.writeString(lastName)
        parcel.writeString(firstName)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(mobile)
        parcel.writeParcelable(photo, flags)

        // The let block ends in forEach, which yields Unit, so the elvis branch runs only when
        // languages is null; two languages are written as 1, 2, then each language's own fields.
        languages
                ?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(languages.size)
                    languages.forEach { it.writeToParcel(parcel, flags) }
                }
                ?: parcel.writeInt(0)
    }

    companion object
    {
        private class ParcelCreator : Parcelable.Creator<ModelContact>
        {
            override fun newArray(dest: Int): Array<ModelContact?>
            {
                return arrayOfNulls(dest)
            }

            override fun createFromParcel(p: Parcel): ModelContact
            {
                val id = p.readInt()
                val lastName = p.readString()
                val firstName = p.readString()
                val email = p.readString()
                val phone = p.readString()
                val mobile = p.readString()
                // Reads with this class's loader so the ImageDescriptor class can be resolved.
                val photo = p.readParcelable<ImageDescriptor>(ModelContact::class.java.classLoader)

                // Mirrors the write side: a flag of 0 gives null, otherwise a count is read, so 1
                // followed by 0 gives an empty list.
                val languages: ArrayList<ModelLanguage>? =
                        if (p.readInt() == 0) null
                        else p.readInt().let { size ->
                            ArrayList<ModelLanguage>(size)
                                    .apply {
                                        repeat(size) {
                                            add(ModelLanguage.CREATOR.createFromParcel(p))
                                        }
                                    }
                        }

                return ModelContact(id,
                                    lastName,
                                    firstName,
                                    email,
                                    phone,
                                    mobile,
                                    photo,
                                    languages)
            }
        }

        // Android looks up Parcelable creators through a static CREATOR field, which @JvmField
        // exposes.
        @JvmField
        val CREATOR: Parcelable.Creator<ModelContact> = ParcelCreator()
    }
}
