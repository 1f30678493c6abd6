/*
 * Starts loading home data and reports to an optional callback.
 */
package app.home2

interface HomeLoader {
    fun load(delegate: HomeCallback?)
}
