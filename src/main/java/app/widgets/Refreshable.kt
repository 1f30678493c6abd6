/*
 * Contract for anything that can report a refresh in progress and start one.
 */
package app.widgets

interface Refreshable {
    fun isRefreshing(): Boolean
    fun refresh()
}
