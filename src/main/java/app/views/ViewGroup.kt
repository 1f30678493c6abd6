/*
 * Lets code walk a ViewGroup's children as a Sequence, using an iterator that can also remove
 * children while walking.
 */
package app.views

import android.view.View
import android.view.ViewGroup

fun ViewGroup.childViews(): Sequence<View> = object : Sequence<View> {
    // Each iteration gets a new iterator, so the sequence can be walked more than once.
    override fun iterator(): Iterator<View> = childViewIterator()
}

fun ViewGroup.childViewIterator(): Iterator<View> {
    return object : MutableIterator<View>, Iterator<View> {
        private var index = 0
        override fun next(): View {
            // getChildAt gives null for an out-of-range index, and that null is turned into an
            // exception.
            return getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }

        override fun hasNext(): Boolean {
            return index < childCount
        }

        override fun remove() {
            // Steps the index back before removing, so the next child, which shifts into this
            // slot, is not skipped. Call only after next().
            removeViewAt(--index)
        }
    }
}
