/*
 * Identifies an image by one of three kinds of reference: an int id, a java.net.URL or an Android
 * Uri, each a sealed subclass that parcels its single value. Equality and hashing compare the
 * wrapped values kind by kind, so equal descriptors behave as one key in maps and sets. Only the
 * URL kind has a JSON form: the nested Moshi adapter reads any JSON value as a UrlDescriptor and
 * refuses the other kinds when writing.
 */
package eu.fenrifen.core.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.net.URL
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

sealed class ImageDescriptor : Parcelable {
    // Two descriptors are equal when they are the same kind and wrap equal values
    override fun equals(other: Any?): Boolean = when {
        this is IntDescriptor && other is IntDescriptor -> id == other.id
        // Comparing the URL text avoids URL.equals, which may resolve host names over the network.
        this is UrlDescriptor && other is UrlDescriptor -> url.toExternalForm() == other.url.toExternalForm()
        this is UriDescriptor && other is UriDescriptor -> uri == other.uri
        else -> other === this
    }

    /**
     * IntDescriptor hashes to its id itself, so IntDescriptor(5).hashCode() is 5; the other two
     * hash the wrapped URL's text or the wrapped Uri.
     */
    override fun hashCode(): Int = when (this) {
        is IntDescriptor -> id
        is UrlDescriptor -> url.toExternalForm().hashCode()
        is UriDescriptor -> uri.hashCode()
    }

    class IntDescriptor(val id: Int) : ImageDescriptor() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IntDescriptor> = IntDescriptorCreator()
        }

        private class IntDescriptorCreator : Parcelable.Creator<IntDescriptor> {
            override fun createFromParcel(parcel: Parcel) = IntDescriptor(parcel.readInt())

            override fun newArray(size: Int): Array<IntDescriptor?> = arrayOfNulls(size)
        }
    }

    class UrlDescriptor(val url: URL) : ImageDescriptor() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The URL travels by Java serialization and is cast back to URL on read.
            out.writeSerializable(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UrlDescriptor> = UrlDescriptorCreator()
        }

        private class UrlDescriptorCreator : Parcelable.Creator<UrlDescriptor> {
            override fun createFromParcel(parcel: Parcel) = UrlDescriptor(parcel.readSerializable() as URL)
            override fun newArray(size: Int): Array<UrlDescriptor?> = arrayOfNulls(size)
        }
    }

    class UriDescriptor(val uri: Uri) : ImageDescriptor() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(uri, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UriDescriptor> = UriDescriptorCreator()
        }

        private class UriDescriptorCreator : Parcelable.Creator<UriDescriptor> {
            /**
             * The read passes this class's loader so the Uri can be rebuilt; a null read fails at
             * the !! with a NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel) = UriDescriptor(parcel.readParcelable(UriDescriptor::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<UriDescriptor?> = arrayOfNulls(size)
        }
    }

    class Adapter {
        @ToJson
        fun toJson(descriptor: ImageDescriptor): URL {
            if (descriptor is UrlDescriptor) {
                return descriptor.url
            } else {
                // Int and Uri descriptors have no JSON form, so writing one fails with
                // JsonDataException.
                throw JsonDataException("ImageDescriptor could not be serialized: $descriptor")
            }
        }

        /**
         * Every JSON value comes back as a UrlDescriptor, so a round trip preserves only URL
         * descriptors.
         */
        @FromJson
        fun fromJson(value: URL): ImageDescriptor = UrlDescriptor(value)
    }
}
