/*
 * Pairs two ClassifiedAmount values, one without fees and one with fees, and sends them through a
 * Parcel by delegating to ClassifiedAmount's own format. The two amounts are written one after the
 * other with no separators, so AmountsCreator must read them in exactly the same order.
 */
package app.classified.model

import android.os.Parcel
import android.os.Parcelable

class ClassifiedAmounts(
    val withoutFees: ClassifiedAmount,
    val withFees: ClassifiedAmount
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassifiedAmounts) return false

        if (withoutFees != other.withoutFees) return false
        if (withFees != other.withFees) return false

        return true
    }

    override fun hashCode(): Int {
        var result = withoutFees.hashCode()
        result = 31 * result + withFees.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelClassifiedAmounts(withoutFees=$withoutFees, withFees=$withFees)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Both amounts are non-null, so they are written inline with no presence marker.
        withoutFees.writeToParcel(parcel, flags)
        withFees.writeToParcel(parcel, flags)
    }

    companion object {
        private class AmountsCreator : Parcelable.Creator<ClassifiedAmounts> {
            override fun createFromParcel(parcel: Parcel): ClassifiedAmounts {
                // Reuses ClassifiedAmount.CREATOR for each half; because arguments are evaluated
                // in the order written, withoutFees is read first, matching the write order.
                return ClassifiedAmounts(
                    withoutFees = ClassifiedAmount.CREATOR.createFromParcel(parcel),
                    withFees = ClassifiedAmount.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ClassifiedAmounts?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField val CREATOR = AmountsCreator() as Parcelable.Creator<ClassifiedAmounts>
    }
}
