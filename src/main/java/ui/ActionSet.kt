/*
 * Represents the user's available actions, either as an empty marker or as a list of TitledAction
 * values, and writes both variants to an Android Parcel and reads them back; each CREATOR must
 * read exactly the fields its writeToParcel wrote, in the same order.
 */
package ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Classe che modella l'insieme delle azioni disponibii per l'utente sotto forma di una lista
 * di elementi estendenti [TitledAction].
 */
sealed class ActionSet: Parcelable {

    object NoAction: ActionSet() {

        @JvmField
        val CREATOR: Parcelable.Creator<NoAction> = NoActionCreator()

        private class NoActionCreator: Parcelable.Creator<NoAction> {
            override fun createFromParcel(parcel: Parcel): NoAction {
                // Reads the placeholder int written by writeToParcel so the parcel position stays
                // aligned; the value is ignored and the singleton is returned.
                parcel.readInt()
                return NoAction
            }

            override fun newArray(size: Int): Array<NoAction?> {
                return Array(size) { _ -> null }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class ActionList(val actions: List<TitledAction>): ActionSet() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActionList> = ActionListCreator()
        }

        private class ActionListCreator : Parcelable.Creator<ActionList> {
            override fun createFromParcel(parcel: Parcel): ActionList {
                // The layout is the element count followed by one parcelable per action, so an
                // empty list is read back as count 0 with no elements.
                val count = parcel.readInt()
                val contacts = mutableListOf<TitledAction>()

                repeat(count) {
                    // readParcelable rebuilds each concrete TitledAction subtype through its own
                    // CREATOR; a null element makes the non-null assertion below throw.
                    val contact = parcel.readParcelable<TitledAction>(ActionList::class.java.classLoader)
                    contacts += contact!!
                }

                return ActionList(contacts)
            }

            override fun newArray(size: Int): Array<ActionList?> {
                return Array(size) { _ ->
                    null
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(actions.size)
            actions.forEach { contact ->
                out.writeParcelable(contact, flags)
            }
        }
    }
}
