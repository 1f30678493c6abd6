/*
 * Holds a language code and its display name, readable from JSON through a generated Moshi adapter
 * and passable between Android components as a Parcelable. toString returns only the name.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelLanguage(
        val code: String,
        val name: String
) : Parcelable
{
    override fun toString(): String
    {
        return name
    }


    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(code)
        dest.writeString(name)
    }

    private class LanguageCreator : Parcelable.Creator<ModelLanguage>
    {
        override fun createFromParcel(source: Parcel): ModelLanguage
        {
            // Reads code then name in the order writeToParcel wrote them; the !! throws if a null
            // string is read back.
            return ModelLanguage(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<ModelLanguage?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object
    {
        /**
         * This field is needed for Android to be able to create new objects, individually or as arrays.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ModelLanguage> = LanguageCreator()
    }
}
