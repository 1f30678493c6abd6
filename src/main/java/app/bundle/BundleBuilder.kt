/*
 * Builds an Android Bundle from key/value pairs by testing each value's runtime type in turn and
 * calling the matching typed put method. Branch order decides where a value that fits several
 * types goes: a Bundle is stored with putBundle rather than as a Parcelable, and boxed primitives
 * and primitive arrays are caught before the Serializable fallback. Unsupported values throw
 * IllegalArgumentException naming the type and the key. When a key repeats, the last value wins.
 */
package app.bundle

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable
import kotlin.Pair

object BundleBuilder {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
        // The capacity is only a sizing hint, set to one slot per pair.
        val b = Bundle(pairs.size)

        for (pair in pairs) {
            val key = pair.first
            val value = pair.second
            when (value) {
                // A null value is still stored under its key, so containsKey returns true for it.
                null -> b.putString(key, null)
                is Boolean -> b.putBoolean(key, value)
                is Byte -> b.putByte(key, value)
                is Char -> b.putChar(key, value)
                is Double -> b.putDouble(key, value)
                is Float -> b.putFloat(key, value)
                is Int -> b.putInt(key, value)
                is Long -> b.putLong(key, value)
                is Short -> b.putShort(key, value)
                is Bundle -> b.putBundle(key, value)
                is CharSequence -> b.putCharSequence(key, value)
                is Parcelable -> b.putParcelable(key, value)
                is BooleanArray -> b.putBooleanArray(key, value)
                is ByteArray -> b.putByteArray(key, value)
                is CharArray -> b.putCharArray(key, value)
                is DoubleArray -> b.putDoubleArray(key, value)
                is FloatArray -> b.putFloatArray(key, value)
                is IntArray -> b.putIntArray(key, value)
                is LongArray -> b.putLongArray(key, value)
                is ShortArray -> b.putShortArray(key, value)
                is Array<*> -> {
                    // Array classes always have a component type, so the !! cannot fail. The test
                    // uses the declared element type, not the elements: arrayOf("x") has component
                    // String and goes to putStringArray, but an Array<Any> holding strings reaches
                    // the else branch and throws.
                    val componentType = value::class.java.componentType!!
                    when {
                        Parcelable::class.java.isAssignableFrom(componentType) -> {
                            b.putParcelableArray(key, value as Array<out Parcelable?>)
                        }
                        // String is tested before CharSequence because every String is a
                        // CharSequence.
                        String::class.java.isAssignableFrom(componentType) -> {
                            b.putStringArray(key, value as Array<out String?>)
                        }
                        CharSequence::class.java.isAssignableFrom(componentType) -> {
                            b.putCharSequenceArray(key, value as Array<out CharSequence?>)
                        }
                        // Any other Serializable element type stores the whole array as one
                        // Serializable value.
                        Serializable::class.java.isAssignableFrom(componentType) -> {
                            b.putSerializable(key, value as Serializable)
                        }
                        else -> {
                            throw IllegalArgumentException("Illegal value array type " +
                                    componentType.canonicalName
                                    + " for key \"" + key + "\"")
                        }
                    }
                }
                is Serializable -> b.putSerializable(key, value)
                else -> when {
                    // IBinder, Size and SizeF are accepted only on API levels that have the
                    // matching put method; on older devices they fall through and throw.
                    Build.VERSION.SDK_INT >= 18 && value is IBinder -> {
                        b.putBinder(key, value)
                    }
                    Build.VERSION.SDK_INT >= 21 && value is Size -> {
                        b.putSize(key, value)
                    }
                    Build.VERSION.SDK_INT >= 21 && value is SizeF -> {
                        b.putSizeF(key, value)
                    }
                    else -> {
                        throw IllegalArgumentException("Illegal value type " +
                                value::class.java.canonicalName
                                + " for key \"" + key + "\"")
                    }
                }
            }
        }
        return b
    }
}
