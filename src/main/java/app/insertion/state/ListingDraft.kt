/*
 * Keeps a listing draft's property order, the value set for each property, images paired with
 * their ProgressState, failed image URIs and xitiParams, and writes them all to a Parcel.
 * createFromParcel reads the fields back in exactly the order writeToParcel emits them. Each
 * nullable field sits behind a 0/1 flag and each collection behind its size. Equality and hashing
 * look only at orderedProperties, values and images.
 */
package app.insertion.state

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.classified.category.ProductProperty
import app.classified.price.FormValue
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.xiti.ModelXiti
import java.io.Serializable

class ListingDraft(
	var orderedProperties: List<ProductProperty>? = null,
	var values: LinkedHashMap<ProductProperty, FormValue>? = null,
	var images: List<Pair<ImageDescriptor, ProgressState>> = arrayListOf(),
	var failedImages: List<Uri> = emptyList(),
	var xitiParams: ModelXiti? = null,
) : Parcelable {
	override fun equals(other: Any?): Boolean {
		return other is ListingDraft && values == other.values &&
				orderedProperties == other.orderedProperties &&
				images == other.images
	}

	override fun hashCode(): Int {
		return listOfNotNull(orderedProperties, values, images).joinToString().hashCode()
	}

	override fun describeContents(): Int {
		return 0
	}

	@Suppress("UNCHECKED_CAST")
	override fun writeToParcel(out: Parcel, flags: Int) {
		orderedProperties.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					val list = it
					out.writeInt(list.size)
					list.forEach { item ->
						item.writeToParcel(out, flags)
					}
				}
			}
		}
		values.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					val map = it
					out.writeInt(map.size)
					map.forEach { item ->
						item.key.writeToParcel(out, flags)
						out.writeParcelable(item.value, flags)
					}
				}
			}
		}
		out.writeInt(images.size)
		// Each pair goes through Java serialization, so both its ImageDescriptor and its
		// ProgressState must be serializable, or the write throws.
		images.forEach { out.writeSerializable(it as Serializable) }
		out.writeInt(failedImages.size)
		failedImages.forEach { out.writeParcelable(it, flags) }
		xitiParams.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					it.writeToParcel(out, flags)
				}
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<ListingDraft> {
		@Suppress("UNCHECKED_CAST")
		override fun createFromParcel(p: Parcel): ListingDraft {
			return ListingDraft(
					when (p.readInt()) {
						0 -> null
						else -> {
							val size = p.readInt()
							ArrayList<ProductProperty>(size).apply {
								repeat(size) { add(parcelableCreator<ProductProperty>().createFromParcel(p)) }
							}
						}
					},
					when (p.readInt()) {
						0 -> null
						else -> {
							val size = p.readInt()
							// A LinkedHashMap filled in parcel order gives back the entry order
							// the source map had when it was written.
							LinkedHashMap<ProductProperty, FormValue>(size).apply {
								repeat(size) {
									put(parcelableCreator<ProductProperty>().createFromParcel(p), p.readParcelable<FormValue>(ListingDraft::class.java.classLoader)!!)
								}
							}
						}
					},
					p.readInt().let { size ->
						ArrayList<Pair<ImageDescriptor, ProgressState>>(size).apply {
							repeat(size) { add(p.readSerializable() as Pair<ImageDescriptor, ProgressState>) }
						}
					},
					p.readInt().let { size ->
						ArrayList<Uri>(size).apply {
							// The class loader lets readParcelable find Uri's creator, and the !!
							// assumes that no null was written.
							repeat(size) { add(p.readParcelable<Uri>(ListingDraft::class.java.classLoader)!!) }
						}
					},
					when (p.readInt()) {
						0 -> null
						else -> parcelableCreator<ModelXiti>().createFromParcel(p)
					},
			)
		}

		override fun newArray(size: Int): Array<ListingDraft?> {
			return arrayOfNulls(size)
		}
	}


}
