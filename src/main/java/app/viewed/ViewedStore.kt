/*
 * Declares checking an id and marking it viewed, with an optional delegate.
 */
package app.viewed

interface ViewedStore {
    fun isViewed(id: Int): Boolean
    fun markViewed(id: Int, delegate: ViewedDelegate?)
}
