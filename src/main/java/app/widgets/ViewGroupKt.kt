/*
 * Saves every direct child's view hierarchy into one shared SparseArray keyed by view id, and
 * restores each child from it, so the children's ids must not clash.
 */
package app.widgets

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup

fun ViewGroup.restoreChildrenHierarchyState(childViewStates: SparseArray<Parcelable>) {
    for (i in 0 until childCount) getChildAt(i).restoreHierarchyState(childViewStates)
}

fun ViewGroup.saveChildrenHierarchyState() = SparseArray<Parcelable>().also { childViewStates ->
    for (i in 0 until childCount) getChildAt(i).saveHierarchyState(childViewStates)
}
