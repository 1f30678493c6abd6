/*
 * Models the actions a user can take to reach a contact, each with a display title, and makes
 * every variant Parcelable. The three list-based variants hold a list of ModelUserWrapper plus a
 * ContactDescriptor and share one parcel layout: the count, then each contact, then the
 * descriptor. The phone variant writes only its number. The title is never written to the parcel;
 * it is rebuilt on construction, from LabelProvider or from the number itself, so a restored
 * action shows the label current at read time.
 */
package ui

import android.os.Parcel
import android.os.Parcelable
import app.contacts.ContactDescriptor
import app.catalog.LabelProvider
import eu.fenrifen.core.models.ModelUserWrapper
import keyed.codes.CodeKey

/**
 * Classe sealed che rappresenta l'azione di contatto.
 *
 * @param title titolo dell'azione di contatto
 */
sealed class TitledAction(val title: String): Parcelable {

    /**
     * The title comes from the ContactDetailTitle label and is looked up each time an instance is
     * built, including during unparceling.
     */
    class ContactDetailAction(
        val contacts: List<ModelUserWrapper>,
        val contactDescriptor: ContactDescriptor): TitledAction(
            LabelProvider.getLabel(CodeKey.ContactDetailTitle.key)) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ContactDetailAction> = ContactDetailCreator()
        }

        private class ContactDetailCreator: Parcelable.Creator<ContactDetailAction> {
            override fun createFromParcel(parcel: Parcel): ContactDetailAction {
                // The count is read first because writeToParcel writes contacts.size before the
                // elements; a count of 0 gives an empty list.
                val count = parcel.readInt()
                val contacts = mutableListOf<ModelUserWrapper>()

                repeat(count) {
                    // Each contact is restored with this class's class loader; a null entry makes
                    // the non-null assertion throw instead of leaving a gap in the list.
                    val contact = parcel.readParcelable<ModelUserWrapper>(ContactDetailAction::class.java.classLoader)
                    contacts += contact!!
                }

                // The descriptor is read last, matching its position after all the contacts in
                // writeToParcel; a null descriptor throws on the assertion below.
                val contactDescriptor =
                    parcel.readParcelable<ContactDescriptor>(ContactDetailAction::class.java.classLoader)

                return ContactDetailAction(contacts, contactDescriptor!!)
            }

            /**
             * Follows the Parcelable.Creator contract by returning an array of the requested size
             * filled with nulls.
             */
            override fun newArray(size: Int): Array<ContactDetailAction?> {
                return Array(size) { _ ->
                    null
                }
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The field order here must stay in step with ContactDetailCreator.createFromParcel;
         * reordering or adding a field means changing both.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(contacts.size)
            contacts.forEach { contact ->
                out.writeParcelable(contact, flags)
            }
            out.writeParcelable(contactDescriptor, flags)
        }
    }

    /**
     * Classe che modella il contatto diretto.
     *
     * @property number il numero telefonico da contattare
     */
    class PhoneNumberAction(val number: String) : TitledAction(number) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PhoneNumberAction> = PhoneNumberCreator()
        }

        private class PhoneNumberCreator: Parcelable.Creator<PhoneNumberAction> {
            /**
             * A null string in the parcel throws on the assertion; the constructor sets the title
             * to the number again.
             */
            override fun createFromParcel(parcel: Parcel) =
                PhoneNumberAction(parcel.readString()!!)

            override fun newArray(size: Int): Array<PhoneNumberAction?> {
                return Array(size) { _ ->
                    null
                }
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Only the number is written, because the title is derived from it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(number)
        }
    }

    /**
     * Rappresenta l'azione di contatto per mezzo di una lista di numeri.
     *
     * @property contacts lista di contatti
     * @property contactDescriptor descriptor di contatto
     */
    class ContactListAction(
        val contacts: List<ModelUserWrapper>,
        val contactDescriptor: ContactDescriptor) :
        TitledAction(
            LabelProvider.getLabel(CodeKey.ContactListTitle.key)
        ) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ContactListAction> = ContactListCreator()
        }

        private class ContactListCreator : Parcelable.Creator<ContactListAction> {
            override fun createFromParcel(parcel: Parcel): ContactListAction {
                val count = parcel.readInt()
                val contacts = mutableListOf<ModelUserWrapper>()

                repeat(count) {
                    val contact = parcel.readParcelable<ModelUserWrapper>(ContactListAction::class.java.classLoader)
                    contacts += contact!!
                }

                val contactDescriptor =
                    parcel.readParcelable<ContactDescriptor>(ContactListAction::class.java.classLoader)

                return ContactListAction(contacts, contactDescriptor!!)
            }

            override fun newArray(size: Int): Array<ContactListAction?> {
                return Array(size) { _ ->
                    null
                }
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Uses the same layout as ContactDetailAction: the count, the contacts, then the
         * descriptor, which ContactListCreator reads back in that order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(contacts.size)
            contacts.forEach { contact ->
                out.writeParcelable(contact, flags)
            }
            out.writeParcelable(contactDescriptor, flags)
        }
    }

    /**
     * Has the same fields and parcel layout as ContactListAction and uses the same
     * ContactListTitle label; only the concrete class differs, and with it the CREATOR chosen when
     * unparceling.
     */
    class ContactGroupAction(
        val contacts: List<ModelUserWrapper>,
        val contactDescriptor: ContactDescriptor) :
        TitledAction(
            LabelProvider.getLabel(CodeKey.ContactListTitle.key)
        ) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ContactGroupAction> = ContactGroupCreator()
        }

        private class ContactGroupCreator : Parcelable.Creator<ContactGroupAction> {
            override fun createFromParcel(parcel: Parcel): ContactGroupAction {
                val count = parcel.readInt()
                val contacts = mutableListOf<ModelUserWrapper>()

                repeat(count) {
                    val contact = parcel.readParcelable<ModelUserWrapper>(ContactGroupAction::class.java.classLoader)
                    contacts += contact!!
                }

                val contactDescriptor =
                    parcel.readParcelable<ContactDescriptor>(ContactGroupAction::class.java.classLoader)

                return ContactGroupAction(contacts, contactDescriptor!!)
            }

            override fun newArray(size: Int): Array<ContactGroupAction?> {
                return Array(size) { _ ->
                    null
                }
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Writes the count, each contact, then the descriptor, in the order ContactGroupCreator
         * reads them back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(contacts.size)
            contacts.forEach { contact ->
                out.writeParcelable(contact, flags)
            }
            out.writeParcelable(contactDescriptor, flags)
        }
    }
}
