/*
 * Sealed, parcelable scale given either as a ratio or an absolute value, defaulting to
 * Ratio(0.5f).
 */
package app.classified.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Scale : Parcelable {

    companion object {
        val default: Ratio = Ratio(0.5f)
    }

    @Parcelize
    class Ratio(val value: Float) : Scale()

    @Parcelize
    class Absolute(val value: Float) : Scale()
}
