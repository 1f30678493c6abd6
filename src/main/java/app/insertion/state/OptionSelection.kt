/*
 * Holds option results, the parameter values chosen for each option and a credit, writes them to a
 * Parcel and turns the chosen values into item requests. Values form a two-level map in which each
 * option maps to its parameters in order. The parcel stores the outer size, then for each option
 * its data, the inner size and each parameter/value pair. Equality and hashing ignore credit.
 */
package app.insertion.state

import android.os.Parcel
import android.os.Parcelable
import app.option.OptionParameter
import app.option.OptionValue
import eu.fenrifen.core.models.options.ModelOption
import eu.fenrifen.core.models.options.ModelOptionCredit
import eu.fenrifen.core.models.options.ModelOptionItemRequest
import eu.fenrifen.core.models.options.ModelOptionItemsParameter
import eu.fenrifen.core.models.options.ModelOptionResults

class OptionSelection(
		var results: ModelOptionResults? = null,
		var values: Map<ModelOption, LinkedHashMap<OptionParameter, OptionValue>>? = mutableMapOf(),
		var credit: ModelOptionCredit? = null,
) : Parcelable {
	override fun equals(other: Any?): Boolean {
		return other is OptionSelection && results == other.results && values == other.values
	}

	override fun hashCode(): Int {
		return listOfNotNull(results, values).joinToString().hashCode()
	}

	override fun describeContents(): Int {
		return 0
	}

	@Suppress("UNCHECKED_CAST")
	override fun writeToParcel(out: Parcel, flags: Int) {
		results.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					it.writeToParcel(out, flags)
				}
			}
		}
		values.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					val size = it.size
					out.writeInt(size)
					it.forEach {
						it.key.writeToParcel(out, flags)
						val valuesSize = it.value.size
						out.writeInt(valuesSize)
						it.value.forEach {
							out.writeParcelable(it.key, flags)
							out.writeParcelable(it.value, flags)
						}

					}
				}
			}
		}
		credit.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					it.writeToParcel(out, flags)
				}
			}
		}
	}

	// One request per option that has a quota; packs only carry the quota.
	fun getItemRequests(): List<ModelOptionItemRequest> {
		val itemRequests = arrayListOf<ModelOptionItemRequest>()
		values?.forEach {
			val map = hashMapOf<String, Any>()
			// Only the last ModelOptionItemsParameter counts, and a value that is not an IntValue
			// resets the quota to null.
			var quotas: Number? = null
			it.value.forEach {
				if (it.key is ModelOptionItemsParameter) {
					quotas = (it.value as? OptionValue.IntValue)?.value
				}
				// List values become their non-null codes and other values become their display
				// string, both keyed by parameter name. Parameters with no name or no display
				// string stay out of the map, and this includes the quota parameter.
				if (it.value is OptionValue.ListValue) {
					val values = (it.value as OptionValue.ListValue).values.mapNotNull { it.code }
					it.key.name?.let {
						map[it] = values
					}
				} else {
					val string = it.value.toDisplayString()
					if (string != null) {
						it.key.name?.let {
							map[it] = string
						}
					}
				}
			}
			val quota = quotas?.toInt()
			// Example: a non-pack option whose items parameter holds IntValue 3 and whose list
			// parameter yields codes A and B gives a request with the option id, quota 3 and that
			// map. With no IntValue quota, nothing is added.
			if (quota != null) {
				if (it.key.isPack == true) {
					itemRequests.add(ModelOptionItemRequest(null, null, null, quota))
				} else {
					itemRequests.add(ModelOptionItemRequest(it.key.id, quota, map, null))
				}
			}
		}
		return itemRequests
	}

	companion object CREATOR : Parcelable.Creator<OptionSelection> {
		override fun createFromParcel(p: Parcel): OptionSelection {
			return OptionSelection(
					when (p.readInt()) {
						0 -> null
						else -> ModelOptionResults.CREATOR.createFromParcel(p)
					},
					when (p.readInt()) {
						0 -> null
						else -> {
							val classLoader = OptionSelection::class.java.classLoader
							val size = p.readInt()
							// The outer and inner maps are both rebuilt as LinkedHashMaps in
							// parcel order, whatever Map type was written.
							LinkedHashMap<ModelOption, LinkedHashMap<OptionParameter, OptionValue>>(size).apply {
								repeat(size) {
									val key = ModelOption.CREATOR.createFromParcel(p)
									val size = p.readInt()
									val linkedHashMap = LinkedHashMap<OptionParameter, OptionValue>(size).apply {
										repeat(size) {
											// writeParcelable stored each parameter's and value's
											// class, so the class loader is needed to rebuild
											// their concrete types.
											put(p.readParcelable<OptionParameter>(classLoader)!!, p.readParcelable<OptionValue>(classLoader)!!)
										}
									}
									put(key, linkedHashMap)
								}
							}
						}
					},
					when (p.readInt()) {
						0 -> null
						else -> ModelOptionCredit.CREATOR.createFromParcel(p)
					},
			)
		}

		override fun newArray(size: Int): Array<OptionSelection?> {
			return arrayOfNulls(size)
		}
	}
}
