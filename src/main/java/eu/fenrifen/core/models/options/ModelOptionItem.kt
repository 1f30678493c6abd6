/*
 * Holds one selectable option choice, exposes it to SelectableItem through its id and label, and
 * flattens it into an Android Parcel and back. writeToParcel writes the fields in a fixed
 * sequence, and CREATOR.createFromParcel reads them back in exactly that sequence, so the two must
 * be changed together. Nullable Boolean, Int and Double fields go through writeValue/readValue,
 * which keeps null distinct from a real value. Strings use writeString/readString, which also
 * carry null.
 */
package eu.fenrifen.core.models.options

import android.os.Parcel
import android.os.Parcelable
import app.classified.price.SelectableItem
import com.squareup.moshi.JsonClass

/**
 * One choice of an option (duration, frequency, price). Moshi reads it with
 * ModelOptionItemJsonAdapter; only id and label are required.
 */
@JsonClass(generateAdapter = true)
class ModelOptionItem(
    val id: Int,
    val code: String?,
    val label: String,
    val forPro: Boolean?,
    val forNotPro: Boolean?,
    val forCreation: Boolean?,
    val forEdition: Boolean?,
    val forRule: Boolean?,
    val duration: Int?,
    val frequencyValue: Int?,
    val frequencyUnit: String?,
    val credit: Int?,
    val price: Double?,
    val priceInit: Double?,
    val cost: String?,
    val costInit: String?,
    val reductionRate: String?,
) : SelectableItem, Parcelable {
    /**
     * SelectableItem sees the option's numeric id as its item id, and its label as its text.
     */
    override val itemId: Int
        get() = id

    override val text: String
        get() = label

    /**
     * Zero because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match CREATOR's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(label)
        // writeValue puts a type tag before each value, so a null Boolean comes back as null
        // rather than false; these five are read back in this same order.
        listOf(forPro, forNotPro, forCreation, forEdition, forRule).forEach { parcel.writeValue(it) }
        // duration and frequencyValue are tagged values; frequencyUnit follows as a plain string,
        // matching the read side.
        listOf(duration, frequencyValue).forEach { parcel.writeValue(it) }
        parcel.writeString(frequencyUnit)
        // credit, price and priceInit use writeValue so that a missing amount survives as null
        // instead of becoming 0.
        parcel.writeValue(credit)
        parcel.writeValue(price)
        parcel.writeValue(priceInit)
        parcel.writeString(cost)
        parcel.writeString(costInit)
        parcel.writeString(reductionRate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelOptionItem> {
            override fun createFromParcel(parcel: Parcel): ModelOptionItem {
                // readValue takes a class loader for the tagged values; this class's loader is
                // used for every call below.
                val loader = ModelOptionItem::class.java.classLoader
                // label is non-null in the constructor, so a null read from the parcel becomes an
                // empty string; each readValue result is cast back to the nullable type that was
                // written at the same position.
                return ModelOptionItem(
                    id = parcel.readInt(),
                    code = parcel.readString(),
                    label = parcel.readString() ?: "",
                    forPro = parcel.readValue(loader) as Boolean?,
                    forNotPro = parcel.readValue(loader) as Boolean?,
                    forCreation = parcel.readValue(loader) as Boolean?,
                    forEdition = parcel.readValue(loader) as Boolean?,
                    forRule = parcel.readValue(loader) as Boolean?,
                    duration = parcel.readValue(loader) as Int?,
                    frequencyValue = parcel.readValue(loader) as Int?,
                    frequencyUnit = parcel.readString(),
                    credit = parcel.readValue(loader) as Int?,
                    price = parcel.readValue(loader) as Double?,
                    priceInit = parcel.readValue(loader) as Double?,
                    cost = parcel.readString(),
                    costInit = parcel.readString(),
                    reductionRate = parcel.readString(),
                )
            }

            // Gives a nulls-filled array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ModelOptionItem?> = arrayOfNulls(size)
        }
    }
}
