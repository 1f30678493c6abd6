/*
 * Receives a URL when one is selected.
 */
package app.classified3

interface UrlListener {
    fun onUrlSelected(url: String)
}
