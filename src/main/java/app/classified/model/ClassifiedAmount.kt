/*
 * Holds three Float amounts, each with a display label, and supports equality, hashing and
 * transfer through a Parcel. Only the labels are public, and the amounts stay private.
 * writeToParcel and AmountCreator share one field order, amount then label for each of the three
 * pairs, and both must change together.
 */
package app.classified.model

import android.os.Parcel
import android.os.Parcelable

class ClassifiedAmount(
    private val amountEt: Float,
    val amountEtLabel: String,
    private val amountIt: Float,
    val amountItLabel: String,
    private val amountTax: Float,
    val amountTaxLabel: String
    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassifiedAmount) return false

        // Float.compareTo treats NaN as equal to NaN and tells 0.0 from -0.0, which keeps equals
        // consistent with the Float.hashCode values used below.
        if (amountEt.compareTo(other.amountEt) != 0) return false
        if (amountEtLabel != other.amountEtLabel) return false
        if (amountIt.compareTo(other.amountIt) != 0) return false
        if (amountItLabel != other.amountItLabel) return false
        if (amountTax.compareTo(other.amountTax) != 0) return false
        if (amountTaxLabel != other.amountTaxLabel) return false

        return true
    }

    override fun hashCode(): Int {
        // The fields are folded with the 31 multiplier in the same order that equals checks them.
        var result = amountEt.hashCode()
        result = 31 * result + amountEtLabel.hashCode()
        result = 31 * result + amountIt.hashCode()
        result = 31 * result + amountItLabel.hashCode()
        result = 31 * result + amountTax.hashCode()
        result = 31 * result + amountTaxLabel.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelClassifiedAmount(amountEt=$amountEt, amountEtLabel=$amountEtLabel, amountIt=$amountIt, amountItLabel=$amountItLabel, amountTax=$amountTax, amountTaxLabel=$amountTaxLabel)"
    }

    /**
     * Writes each amount and then its label, in order, with no null markers, because every field
     * is non-null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(amountEt)
        parcel.writeString(amountEtLabel)
        parcel.writeFloat(amountIt)
        parcel.writeString(amountItLabel)
        parcel.writeFloat(amountTax)
        parcel.writeString(amountTaxLabel)
    }

    companion object {
        private class AmountCreator : Parcelable.Creator<ClassifiedAmount> {
            override fun createFromParcel(parcel: Parcel): ClassifiedAmount {
                // Named arguments are evaluated in the order written, so the reads run in the same
                // order as the writes; the !! assumes the label strings were written non-null, as
                // writeToParcel does.
                return ClassifiedAmount(amountEt = parcel.readFloat(),
                    amountEtLabel = parcel.readString()!!,
                    amountIt = parcel.readFloat(),
                    amountItLabel = parcel.readString()!!,
                    amountTax = parcel.readFloat(),
                    amountTaxLabel = parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ClassifiedAmount?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField val CREATOR = AmountCreator() as Parcelable.Creator<ClassifiedAmount>
    }
}
