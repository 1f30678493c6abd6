/*
 * Holds the address chosen, the contacts picked with it and the addresses created so far, and
 * carries them through a Parcel. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order, because the parcel stores no field names.
 */
package app.insertion.state

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

class AddressSelection(
		var selectedAddress: ModelAddress? = null,
		var selectedContacts: List<ModelUserWrapper> = arrayListOf(),
		var createdAddresses: List<ModelAddress> = arrayListOf(),
) : Parcelable {
	override fun equals(other: Any?): Boolean {
		return other is AddressSelection && selectedAddress == other.selectedAddress && selectedContacts == other.selectedContacts &&
				createdAddresses == other.createdAddresses
	}

	override fun hashCode(): Int {
		return listOfNotNull(selectedAddress, selectedContacts, createdAddresses).joinToString().hashCode()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		// A leading int marks presence: 0 for null, or 1 followed by the address. For a null
		// address, two contacts and no created addresses, the parcel holds 0, 2, contact, contact,
		// 0.
		selectedAddress.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					it.writeToParcel(out, flags)
				}
			}
		}
		val size = selectedContacts.size
		out.writeInt(size)
		selectedContacts.forEach { it.writeToParcel(out, flags) }
		out.writeInt(createdAddresses.size)
		createdAddresses.forEach { it.writeToParcel(out, flags) }
	}

	companion object CREATOR : Parcelable.Creator<AddressSelection> {
		override fun createFromParcel(p: Parcel): AddressSelection {
			return AddressSelection(
					when (p.readInt()) {
						0 -> null
						else -> parcelableCreator<ModelAddress>().createFromParcel(p)
					},
					p.readInt().let { size ->
						ArrayList<ModelUserWrapper>(size).apply {
							repeat(size) { add(ModelUserWrapper.CREATOR.createFromParcel(p)) }
						}
					},
					p.readInt().let { size ->
						ArrayList<ModelAddress>(size).apply {
							repeat(size) { add(parcelableCreator<ModelAddress>().createFromParcel(p)) }
						}
					},
			)
		}

		override fun newArray(size: Int): Array<AddressSelection?> {
			return arrayOfNulls(size)
		}
	}
}
