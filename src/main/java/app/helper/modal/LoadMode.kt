package app.helper.modal

import android.os.Parcelable
import app.classified.price.ParameterItem
import kotlinx.parcelize.Parcelize

/**
 * What the helper modal shows: the helper fetched by name and type, or a ready list of parameters.
 */
sealed class LoadMode : Parcelable {
    @Parcelize
    class Helper(val helperName: String, val helperType: String) : LoadMode()

    @Parcelize
    class Parameters(val parameters: List<ParameterItem>) : LoadMode()
}
