/*
 * Models the outcomes of loading an ad view's sections (success, preview, empty and error), each
 * parcelable so it can go into saved state. SuccessState and PreviewState write the UI model
 * first. Then each of the two slot lists goes in as a count followed by its items, and then the
 * ad. SuccessState adds a trailing edition flag. Each CREATOR reads values back in exactly the
 * order they were written, so a writer and its reader must be changed together. findAdViewUiModel
 * returns the UI model from the two states that carry one and null otherwise.
 */
package app.adview

import android.os.Parcel
import android.os.Parcelable
import app.ad.ui.AdViewUIModel
import adslots.AdSlotType
import app.classified.model.ClassifiedAd

/**
 * State of the sections to be displayed.
 */
sealed class SectionsState(
    val mainSectionList: List<AdSlotType>, val bottomSectionList: List<AdSlotType>
) : Parcelable {

    /**
     * Every subtype inherits 0, so no contents are flagged as holding file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Success data with sections and ad view model
     */
    class SuccessState(
        val adViewUiModel: AdViewUIModel?,
        private val successMainSectionList: List<AdSlotType>,
        private val successBottomSectionList: List<AdSlotType>,
        val model: ClassifiedAd?,
        private val afterEdition: Boolean,
    ) : SectionsState(
        successMainSectionList, successBottomSectionList
    ) {
        /**
         * Writes in this order: UI model, main count and items, bottom count and items, ad, flag.
         * For example, two main slots and an empty bottom list give parcelable, 2, slot, slot, 0,
         * parcelable, int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(adViewUiModel, flags)
            dest.writeInt(successMainSectionList.size)
            successMainSectionList.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeInt(successBottomSectionList.size)
            successBottomSectionList.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeParcelable(model, flags)
            // The Boolean is stored as 1 or 0. The reader treats any nonzero value as true.
            dest.writeInt(if (afterEdition) 1 else 0)
        }

        /**
         * Naming the companion CREATOR gives SuccessState a static CREATOR field, which is where
         * Parcel looks for the creator.
         */
        companion object CREATOR : Parcelable.Creator<SuccessState> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): SuccessState {
                // SuccessState's class loader is used to resolve the nested parcelable classes.
                val adViewUiModel = parcel.readParcelable<AdViewUIModel>(SuccessState::class.java.classLoader)
                val mainSectionListSize = parcel.readInt()
                // The list is presized from the count. A count of 3 makes the loop below read
                // exactly three items before the bottom count.
                val mainSectionList = ArrayList<AdSlotType?>(mainSectionListSize)
                for (i in 0 until mainSectionListSize) {
                    // Elements are held as nullable because readParcelable returns a nullable
                    // value. The unchecked casts at construction then treat the lists as non-null
                    // elements.
                    mainSectionList.add(parcel.readParcelable<AdSlotType>(SuccessState::class.java.classLoader))
                }
                val bottomSectionListSize = parcel.readInt()
                val bottomSectionList = ArrayList<AdSlotType?>(bottomSectionListSize)
                for (i in 0 until bottomSectionListSize) {
                    bottomSectionList.add(parcel.readParcelable<AdSlotType>(SuccessState::class.java.classLoader))
                }
                val model = parcel.readParcelable<ClassifiedAd>(SuccessState::class.java.classLoader)
                val afterEdition = parcel.readInt() != 0
                return SuccessState(
                    adViewUiModel,
                    mainSectionList as List<AdSlotType>,
                    bottomSectionList as List<AdSlotType>,
                    model,
                    afterEdition
                )
            }

            override fun newArray(size: Int): Array<SuccessState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Preview data with sections and ad view model
     */
    class PreviewState(
        val adViewUiModel: AdViewUIModel?,
        private val previewMainSectionList: List<AdSlotType>,
        private val previewBottomSectionList: List<AdSlotType>,
        val model: ClassifiedAd?
    ) : SectionsState(
        previewMainSectionList, previewBottomSectionList
    ) {
        /**
         * Uses the same layout as SuccessState, without the trailing flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(adViewUiModel, flags)
            dest.writeInt(previewMainSectionList.size)
            previewMainSectionList.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeInt(previewBottomSectionList.size)
            previewBottomSectionList.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeParcelable(model, flags)
        }

        companion object CREATOR : Parcelable.Creator<PreviewState> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): PreviewState {
                // Reads mirror the writes above one for one. Reading in any other order would
                // shift every following value.
                val adViewUiModel = parcel.readParcelable<AdViewUIModel>(PreviewState::class.java.classLoader)
                val mainSectionListSize = parcel.readInt()
                val mainSectionList = ArrayList<AdSlotType?>(mainSectionListSize)
                for (i in 0 until mainSectionListSize) {
                    mainSectionList.add(parcel.readParcelable<AdSlotType>(PreviewState::class.java.classLoader))
                }
                val bottomSectionListSize = parcel.readInt()
                val bottomSectionList = ArrayList<AdSlotType?>(bottomSectionListSize)
                for (i in 0 until bottomSectionListSize) {
                    bottomSectionList.add(parcel.readParcelable<AdSlotType>(PreviewState::class.java.classLoader))
                }
                val model = parcel.readParcelable<ClassifiedAd>(PreviewState::class.java.classLoader)
                return PreviewState(
                    adViewUiModel,
                    mainSectionList as List<AdSlotType>,
                    bottomSectionList as List<AdSlotType>,
                    model
                )
            }

            override fun newArray(size: Int): Array<PreviewState?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Empty state without sections.
     */
    object EmptyState : SectionsState(emptyList(), emptyList()) {
        /**
         * Writes a single int marker. The reader discards it and returns the singleton, so
         * identity checks on EmptyState still hold after restoring.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<EmptyState> {
            override fun createFromParcel(parcel: Parcel): EmptyState {
                parcel.readInt()
                return EmptyState
            }

            override fun newArray(size: Int): Array<EmptyState?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ErrorState(private val error: Error) : SectionsState(emptyList(), emptyList()) {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The error is written with Java serialization, which works because Throwable is
            // Serializable. The reader casts the result back to Error.
            dest.writeSerializable(error)
        }


        companion object CREATOR : Parcelable.Creator<ErrorState> {
            override fun createFromParcel(parcel: Parcel): ErrorState {
                return ErrorState(parcel.readSerializable() as Error)
            }

            override fun newArray(size: Int): Array<ErrorState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * returns the ad view UI model,
     * or null for the empty and error states.
     */
    fun findAdViewUiModel():
            AdViewUIModel? {
        // The when covers all four sealed subtypes without an else, so adding a subtype forces
        // this branch list to be updated.
        return when (this) {
            is EmptyState -> {
                null
            }

            is ErrorState -> {
                null
            }

            is PreviewState -> {
                this.adViewUiModel
            }

            is SuccessState -> {
                this.adViewUiModel
            }
        }
    }
}
