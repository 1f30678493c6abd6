/*
 * Adapts a Kotlin Set<Int> to the IAB TCF IntIterable and IntIterator types. Each type works on a
 * copy of the set taken when it is constructed.
 */
package consent.ui

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

object IntIterables {

    fun fromSet(intSet: Set<Int>): IntIterable {
        return SetIntIterable(intSet)
    }

    class SetIntIterable(intSet: Set<Int>): IntIterable() {
        /**
         * The set is copied, so later changes to the caller's set do not change what this iterable
         * reports.
         */
        private val set = intSet.toMutableSet()

        override fun intIterator(): SetIntIterator {
            return SetIntIterator(set)
        }

        override fun contains(element: Int): Boolean {
            return set.contains(element)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is IntIterable) return false

            // Equality compares contents with any IntIterable, not only this class, so element
            // order is ignored.
            if (set != other.toSet()) return false

            return true
        }

        override fun hashCode(): Int {
            return set.hashCode()
        }
    }

    class SetIntIterator(intSet: Set<Int>): IntIterator {
        /**
         * Iteration runs over a list copy, so remove drops an element from that copy only, never
         * from the source set.
         */
        private val iterator = intSet.toMutableList().iterator()
        override fun next(): Int {
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun nextInt(): Int {
            return iterator.next()
        }

        override fun remove() {
            return iterator.remove()
        }
    }
}
