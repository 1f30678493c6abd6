/*
 * Holds the gallery section's display state and flattens it into a Parcel and back. writeToParcel
 * and createFromParcel must handle the fields in the same order: the image count and then each
 * image, the display mode, the count and index, the flags as 0/1 ints, the comparator state, and
 * finally a presence flag ahead of the optional add-photo option. createEmpty supplies a starting
 * value with no images, Embedded mode and buttons off.
 */
package gallery.section

import android.os.Parcel
import android.os.Parcelable
import app.addoption.AddOptionUIModel
import button.ButtonComponentUiModel
import comparator.state.ComparatorState
import comparator.state.DisplayMode
import eu.fenrifen.core.models.ImageDescriptor

data class GallerySectionUiModel(
	val images: List<ImageDescriptor>,
	val galleryMode:  DisplayMode,
	val numberOfImages: Int,
	var index: Int,
	val hideCounter: Boolean,
	val isFavorite: Boolean,
	val comparatorState: ComparatorState,
	val buttonsEnabled: Boolean,
	private val buttonsVisible: Boolean,
	val addPhotoOptionComponentUIModel: AddOptionUIModel?
	) : Parcelable {
	/**
	 * The companion doubles as the Parcelable CREATOR, so createEmpty sits beside the parceling
	 * factory methods.
	 */
	companion object CREATOR : Parcelable.Creator<GallerySectionUiModel> {
		fun createEmpty(): GallerySectionUiModel {
			return GallerySectionUiModel(
				images = emptyList(),
				galleryMode = DisplayMode.Embedded,
				numberOfImages = 0,
				index = 0,
				hideCounter = false,
				isFavorite = false,
				comparatorState = ComparatorState.NotAdded,
				buttonsEnabled = false,
				buttonsVisible = false,
				addPhotoOptionComponentUIModel = null
			)
		}

		override fun createFromParcel(parcel: Parcel): GallerySectionUiModel {
			return GallerySectionUiModel(
				images = parcel.run {
					// writeToParcel puts the count first, so a value of 3 means three parcelable
					// reads follow.
					val size = readInt()
					// elements are taken as read, without a null check
					(0 until size).map {
						readParcelable<ImageDescriptor>(GallerySectionUiModel::class.java.classLoader)
					} as List<ImageDescriptor>
				},
				galleryMode = DisplayMode.CREATOR.createFromParcel(parcel),
				numberOfImages = parcel.readInt(),
				index = parcel.readInt(),
				hideCounter = parcel.readInt() != 0,
				isFavorite = parcel.readInt() != 0,
				comparatorState = parcel.readParcelable<ComparatorState>(GallerySectionUiModel::class.java.classLoader)!!,
				buttonsEnabled = parcel.readInt() != 0,
				buttonsVisible = parcel.readInt() != 0,
				addPhotoOptionComponentUIModel = if (parcel.readInt() == 0) null else AddOptionUIModel(parcel.readString(), parcel.readParcelable(ButtonComponentUiModel::class.java.classLoader))
			)
		}

		override fun newArray(size: Int): Array<GallerySectionUiModel?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * The write order matches createFromParcel's read order; reordering either side shifts every
	 * later field.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(images.size)
		images.forEach { image ->
			parcel.writeParcelable(image, flags)
		}
		galleryMode.writeToParcel(parcel, flags)
		parcel.writeInt(numberOfImages)
		parcel.writeInt(index)
		// Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
		parcel.writeInt(if (hideCounter) 1 else 0)
		parcel.writeInt(if (isFavorite) 1 else 0)
		parcel.writeParcelable(comparatorState, flags)
		parcel.writeInt(if (buttonsEnabled) 1 else 0)
		parcel.writeInt(if (buttonsVisible) 1 else 0)
		// A leading 0 or 1 tells createFromParcel whether the text and button model follow, so
		// null writes nothing more.
		if (addPhotoOptionComponentUIModel == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeString(addPhotoOptionComponentUIModel.text)
			parcel.writeParcelable(addPhotoOptionComponentUIModel.buttonComponentUIModel, flags)
		}
	}

	/**
	 * No file descriptors are flattened, so the content flag mask is 0.
	 */
	override fun describeContents(): Int {
		return 0
	}
}
