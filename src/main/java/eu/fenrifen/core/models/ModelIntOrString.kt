/*
 * Holds a value that may arrive as either an int or a string, and offers an int view of it. Moshi
 * converts it through Adapter as a plain string, and the parcel keeps both raw fields, with a
 * presence flag ahead of the int.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ModelIntOrString(private val intValue: Int?, private val stringValue: String?) : Parcelable
{
    // The int wins when present; otherwise the string is parsed, so (null, "12") gives 12 and
    // (null, "abc") gives null.
    val resolvedInt: Int? = intValue ?: stringValue?.toIntOrNull()

    private val resolvedString: String = stringValue ?: intValue.toString()

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // A leading flag marks whether the int value is present
        if (intValue == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(intValue)
        }
        dest.writeString(stringValue)
    }

    class Adapter
    {
        @FromJson
        fun fromJson(input: String): ModelIntOrString
        {
            // Keeps the raw text and its int parse together, so "7" stores 7 and "7", while "abc"
            // stores null and "abc".
            return ModelIntOrString(input.toIntOrNull(), input)
        }

        @ToJson
        fun toJson(input: ModelIntOrString): String
        {
            // Throws IllegalStateException when both fields are null.
            check(input.stringValue != null || input.intValue != null) {
                "Failed to encode IntOrString."
            }

            val intPart = input.intValue?.toString() ?: ""
            // The string is preferred, and the int is used only when it is absent, so (5, null) is
            // written as "5".
            return input.stringValue ?: intPart
        }
    }

    private class IntOrStringCreator : Parcelable.Creator<ModelIntOrString>
    {
        override fun createFromParcel(source: Parcel): ModelIntOrString
        {
            // Arguments are evaluated left to right, so the flag is read first and the int is read
            // only when the flag is not 0, matching the order used by writeToParcel.
            return ModelIntOrString(if (source.readInt() == 0) null else source.readInt(), source.readString())
        }

        override fun newArray(size: Int): Array<ModelIntOrString?>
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
        val CREATOR: Parcelable.Creator<ModelIntOrString> = IntOrStringCreator()
    }
}
