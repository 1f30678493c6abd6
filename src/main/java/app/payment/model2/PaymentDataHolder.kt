/*
 * Declares a holder that exposes a payment details screen fragment, and nests the Parcelable data
 * sent for a classified payment. PaymentSubmission bundles the classified id, the creation flag,
 * the order, the amounts, the payment modes, the card payment entries, the user info and an
 * optional TVA form. UserInfo holds the payer's name, email, address id and two flags. Both
 * classes write their fields in a fixed order and read them back in that same order through their
 * CREATOR, so any added field must be placed identically on both sides.
 */
package app.payment.model2

import android.os.Parcel
import android.os.Parcelable
import app.base.BaseScreenFragment
import app.classified.category.TvaForm
import app.classified.model.ClassifiedAmounts
import app.classified.model.ModelClassifiedOrder
import app.classified.model.ModelClassifiedPaymentModes

interface PaymentDataHolder {
    val paymentDetails: BaseScreenFragment


    class PaymentSubmission(
        val classifiedId: Int,
        val isForCreation: Boolean,
        val order: ModelClassifiedOrder,
        val amounts: ClassifiedAmounts,
        val paymentModes: ModelClassifiedPaymentModes,
        val cardPaymentInfos: Map<String, String>,
        val userInfo: UserInfo,
        val tvaForm: TvaForm?,
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(classifiedId)
            // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
            dest.writeInt(if (isForCreation) 1 else 0)
            dest.writeParcelable(order, flags)
            dest.writeParcelable(amounts, flags)
            dest.writeParcelable(paymentModes, flags)
            // The map is written as its size followed by alternating keys and values, so two
            // entries give 2, k1, v1, k2, v2.
            dest.writeInt(cardPaymentInfos.size)
            for((key, value) in cardPaymentInfos) {
               dest.writeString(key)
               dest.writeString(value)
            }
            // UserInfo is written inline without its class name, so the reader must call
            // UserInfo.CREATOR directly instead of readParcelable.
            userInfo.writeToParcel(dest, flags)
            dest.writeParcelable(tvaForm, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PaymentSubmission> {
                override fun createFromParcel(parcel: Parcel): PaymentSubmission {
                    val classifiedId = parcel.readInt()
                    val isForCreation = parcel.readInt() != 0
                    // Order, amounts and payment modes are asserted non-null, so a parcel holding
                    // null in any of them throws here.
                    val order = parcel.readParcelable<ModelClassifiedOrder>(PaymentSubmission::class.java.classLoader)!!
                    val amounts = parcel.readParcelable<ClassifiedAmounts>(PaymentSubmission::class.java.classLoader)!!
                    val paymentModes = parcel.readParcelable<ModelClassifiedPaymentModes>(PaymentSubmission::class.java.classLoader)!!
                    val cardPaymentsSize = parcel.readInt()
                    // A LinkedHashMap sized to the count keeps the entries in the order they were
                    // written.
                    val cardPaymentInfos = LinkedHashMap<String,String>(cardPaymentsSize)
                    for (i in 0 until cardPaymentsSize) cardPaymentInfos.put(parcel.readString()!!, parcel.readString()!!)
                    val userInfo = PaymentDataHolder.UserInfo.CREATOR.createFromParcel(parcel)
                    // tvaForm is read without an assertion, so a form written as null stays null.
                    val tvaForm = parcel.readParcelable<TvaForm>(PaymentSubmission::class.java.classLoader)


                    return PaymentSubmission(classifiedId, isForCreation, order, amounts, paymentModes, cardPaymentInfos, userInfo, tvaForm)

                }

                override fun newArray(size: Int): Array<PaymentSubmission?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

     /**
      * Holds the payer's details, written as three strings followed by two booleans encoded as
      * ints.
      */
     data class UserInfo(
        val name: String,
        val email: String,
        val addressId: String,
        val isPro: Boolean,
        val autoValidation: Boolean
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(email)
            dest.writeString(addressId)
            dest.writeInt(if (isPro) 1 else 0)
            dest.writeInt(if (autoValidation) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<UserInfo> {
                // Each string is asserted non-null, matching the non-null properties that
                // writeToParcel wrote.
                override fun createFromParcel(parcel: Parcel): UserInfo {
                    return UserInfo(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<UserInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

}
