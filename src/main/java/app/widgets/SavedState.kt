/*
 * Holds a view's saved state and carries its children's states in a SparseArray alongside the
 * parent state. The parcel constructor reads in the same order that writeToParcel writes, and
 * CREATOR lets the framework rebuild the state.
 */
package app.widgets

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import kotlin.jvm.JvmField

class SavedState : View.BaseSavedState {

    var states: SparseArray<Parcelable>? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // This read follows the super constructor, matching the write order in writeToParcel.
        states = source.readSparseArray<Parcelable>(SavedState::class.java.classLoader)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeSparseArray(states)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel) = SavedState(source)
            override fun newArray(size: Int) = arrayOfNulls<SavedState?>(size)
        }
    }
}
