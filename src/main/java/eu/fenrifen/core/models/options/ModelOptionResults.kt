/*
 * Holds a JSON results page: page texts, a list of options, remaining credits with a label, credit
 * texts, a credit list, xiti and references. It also carries that page across an Android Parcel.
 * Moshi maps the snake_case names given in @Json through ModelOptionResultsJsonAdapter. Every
 * property is nullable, so any key may be absent. A Parcel stores no field names, so writeToParcel
 * and createFromParcel must handle the same fields in the same order. The nullable lists, the Int
 * and xiti are each preceded by a 0 or 1 presence flag.
 */
package eu.fenrifen.core.models.options

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelOptionResults(
        @Json(name = "title_page") val pageTitle: String?,
        @Json(name = "description_page") val pageDescription: String?,
        val options: List<ModelOption>?,
        @Json(name = "remaining_credits") val remainingCredits: Int?,
        @Json(name = "remaining_credits_label") val remainingCreditsLabel: String?,
        @Json(name = "credits_title_modal") val buyCreditsTitleModal: String?,
        @Json(name = "credits_button_label") val buyCreditsButtonLabel: String?,
        val credits: List<ModelOptionCredit>?,
        val xiti: ModelXiti?,
        val references: List<String>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionResults> = object : Parcelable.Creator<ModelOptionResults> {
            override fun createFromParcel(parcel: Parcel): ModelOptionResults = ModelOptionResults(
                    pageTitle = parcel.readString(),
                    pageDescription = parcel.readString(),
                    options = if (parcel.readInt() == 0) {
                        null
                    } else {
                        ArrayList<ModelOption>().apply {
                            repeat(parcel.readInt()) {
                                add(ModelOption.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    remainingCredits = if (parcel.readInt() == 0) null else parcel.readInt(),
                    remainingCreditsLabel = parcel.readString(),
                    buyCreditsTitleModal = parcel.readString(),
                    buyCreditsButtonLabel = parcel.readString(),
                    credits = if (parcel.readInt() == 0) {
                        null
                    } else {
                        ArrayList<ModelOptionCredit>().apply {
                            repeat(parcel.readInt()) {
                                add(ModelOptionCredit.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    xiti = if (parcel.readInt() != 0) parcelableCreator<ModelXiti>().createFromParcel(parcel) else null,
                    references = parcel.createStringArrayList()
            )

            override fun newArray(size: Int) = arrayOfNulls<ModelOptionResults?>(size)
        }
    }

    /**
     * Returning 0 declares no special objects, such as file descriptors, in the contents.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(pageTitle)
            writeString(pageDescription)
            // A null list is written as 0. Otherwise the code writes 1, then the size, then each
            // element, so [a, b] becomes 1, 2, a, b.
            if (options == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(options.size)
                options.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            // writeInt cannot carry null, so a flag marks whether the credit count follows.
            if (remainingCredits == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(remainingCredits)
            }
            writeString(remainingCreditsLabel)
            writeString(buyCreditsTitleModal)
            writeString(buyCreditsButtonLabel)
            if (credits == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(credits.size)
                credits.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (xiti == null) {
                writeInt(0)
            } else {
                writeInt(1)
                xiti.writeToParcel(this, flags)
            }
            // This must stay last to match the read order in createFromParcel.
            writeStringList(references)
        }
    }
}
